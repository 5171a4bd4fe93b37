package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /** A source folder of [titles], each with one chapter of one page. */
    private fun mangaFolder(vararg titles: String) {
        titles.forEach { File(folder.root, "$it/Chapter 1").mkdirs(); File(folder.root, "$it/Chapter 1/001.png").writeBytes(ByteArray(1)) }
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
    }

    @Test
    fun theShippedSourceIsLoadedAtStart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            mangaFolder("Kokoro", "Botchan")
            val source = Injekt.get<SourceManager>().getCatalogueSources().single()
            val titles = runBlocking { source.getPopularManga(1).mangas.map { it.title } }
            assertEquals(listOf("Botchan", "Kokoro"), titles)
        }
    }
}

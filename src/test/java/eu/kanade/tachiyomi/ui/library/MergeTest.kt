/*
 * Checks that merging two library manga from different sources gives one library entry whose
 * chapters read and download from each member's own source. The @Before setup clears the mangas,
 * chapters and merged tables and the downloads directory, then writes PNG pages for two titles
 * into a temporary folder. It points the folder source at that folder and registers a second
 * folder source as a sideloaded, trusted extension before loading extensions. The test then goes
 * through Browse, the library selection, the merge action, the reader and downloads, checking the
 * database with queryColumn and the disk with chapterPages.
 */
package eu.kanade.tachiyomi.ui.library

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.util.ExtensionLoader
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import tachiyomi.data.queryColumn

@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class MergeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val driver get() = Injekt.get<SqlDriver>()

    private fun query(sql: String) = queryColumn(sql)

    /**
     * Matching is exact unless substring is asked for, so waitFor("Kokoro") is not met by a
     * "Kokoro 1" chapter row.
     */
    private fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    /** Kokoro (two pages) and Botchan (three) with one chapter each, in the folder both stand-in sources list; the second one installed. */
    @Before
    fun setUp() {
        listOf("mangas", "chapters", "merged").forEach { driver.execute(null, "DELETE FROM $it", 0) }
        // Downloads left by earlier runs are removed so that chapterPages counts only this test's
        // files.
        File(context.getExternalFilesDir(null), "downloads").deleteRecursively()
        for ((title, pages) in listOf("Kokoro" to 2, "Botchan" to 3)) {
            val dir = File(folder.root, "$title/$title 1").apply { mkdirs() }
            // Page n is a (40 + n) by 60 PNG named 00n.png, so Kokoro gets 000 and 001 and Botchan
            // gets 000 to 002.
            repeat(pages) { ImageIO.write(BufferedImage(40 + it, 60, BufferedImage.TYPE_INT_RGB), "png", File(dir, "00$it.png")) }
        }
        val prefs = Injekt.get<PreferenceStore>()
        prefs.getString("manga_source_folder").set(folder.root.path)
        // The sideloaded class and its trust entry carry the same signature string. loadExtensions
        // must run after both preferences are set.
        prefs.getStringSet("sideloaded_extensions").set(setOf("stubs.mangasource.SecondFolderSource:0ddba11"))
        prefs.getStringSet(ExtensionLoader.PREF_TRUSTED).set(setOf("stubs.mangasource.secondfoldersource:3:0ddba11"))
        Injekt.get<ExtensionManager>().loadExtensions()
    }

    private fun chapterPages(name: String) =
        File(context.getExternalFilesDir(null), "downloads/" + query("SELECT _id FROM chapters WHERE name = '$name'").single()).list()?.size

    @Test
    fun twoLibraryMangaMergedFromTheSelectionReadAndDownloadAsOneEntry() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            for ((source, title) in listOf("Folder source" to "Kokoro", "Second folder source" to "Botchan")) {
                compose.onNodeWithText("Browse").performClick()
                compose.onNodeWithText(source).performClick()
                waitFor(title)
                compose.onAllNodesWithText(title)[0].performClick()
                waitFor("$title 1")
                compose.onNodeWithText("Add to library").performClick()
                waitFor("In library")
                while (!shown("Library")) scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            }
            compose.onNodeWithText("Library").performClick()
            waitFor("Kokoro")
            // The long press starts a selection with Kokoro, and the plain click on Botchan adds
            // it.
            compose.onNodeWithText("Kokoro").performTouchInput { longClick() }
            compose.onNodeWithText("Botchan").performClick()
            compose.onNodeWithContentDescription("More for the selection").performClick()
            compose.onNodeWithText("Merge").performClick()
            // The merge takes its members out of the library before it puts the merged entry in.
            compose.waitUntil(10_000) { !shown("Kokoro") && query("SELECT url FROM mangas WHERE favorite = 1").singleOrNull()?.startsWith("merged/") == true }
            // The merged entry keeps Botchan's title, and the merged table holds one row per
            // member.
            assertEquals(listOf("Botchan"), query("SELECT title FROM mangas WHERE favorite = 1"))
            assertEquals(2, query("SELECT manga_id FROM merged").size)

            compose.onNodeWithText("Botchan").performClick()
            // The members in library order: Botchan of the second source, then Kokoro.
            compose.waitUntil(10_000) { shown("Second folder source, Folder source", substring = true) }
            waitFor("Kokoro 1")
            waitFor("Botchan 1")
            // Not downloaded yet, each member's chapter reads from its own source.
            for ((chapter, pages) in listOf("Kokoro 1" to 2, "Botchan 1" to 3)) {
                compose.onNodeWithText(chapter).performClick()
                // The click starts the reader. Robolectric records its intent, which is then used
                // to build the reader activity by hand.
                val intent = shadowOf(context as Application).nextStartedActivity
                val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
                // The main looper is idled inside the wait so that the reader's loading work can
                // run between checks.
                compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); reader.viewModel.state.value.currentChapter != null }
                val state = reader.viewModel.state.value
                assertEquals(listOf(chapter, pages), listOf(state.currentChapter!!.chapter.name, state.currentChapter!!.pages!!.size))
            }
            // Buttons are clicked from last to first. A clicked button stops matching "Download",
            // which shrinks the node list, but the indices of the buttons still to be clicked stay
            // valid.
            compose.onAllNodesWithContentDescription("Download").fetchSemanticsNodes().indices.reversed()
                .forEach { compose.onAllNodesWithContentDescription("Download")[it].performClick() }
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Downloaded").fetchSemanticsNodes().size == 2 }
            // Each downloaded chapter holds its own source's page count: two for Kokoro and three
            // for Botchan.
            assertEquals(listOf(2, 3), listOf(chapterPages("Kokoro 1"), chapterPages("Botchan 1")))
        }
    }
}

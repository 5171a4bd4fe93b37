/*
 * Checks the search field of the Folder source feed. Submitting it empty keeps the Popular feed,
 * while submitting "Koko" replaces the feed with results that hold only Kokoro and offer a Save
 * search action. The test creates two title folders in a temporary folder and sets the
 * folder-source preference to it before launching MainActivity.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.main.MainActivity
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
class SourceFeedSearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Returns 0 rather than failing when no node has exactly this text.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun aBlankSearchStaysOnTheFeedAndAQueryOpensItsResults() {
        for (t in listOf("Kokoro", "Botchan")) File(folder.root, "$t/Chapter 1").mkdirs()
        Injekt.get<PreferenceStore>().getString("manga_source_folder").set(folder.root.path)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            compose.waitUntil(5_000) { count("Kokoro") > 0 }
            // Submits the field while it still shows only its placeholder, so the query is empty.
            compose.onNodeWithText("Search…").performImeAction()
            compose.waitForIdle()
            compose.onNodeWithText("Popular").assertExists()
            compose.onNodeWithText("Search…").performTextInput("Koko")
            // After typing, the field's text is "Koko", so it is found by that text instead of the
            // placeholder.
            compose.onNodeWithText("Koko").performImeAction()
            // Both conditions must hold in the same poll: the feed is gone and exactly one Kokoro
            // node is shown.
            compose.waitUntil(5_000) { count("Popular") == 0 && count("Kokoro") == 1 }
            assert(count("Botchan") == 0)
            assert(compose.onAllNodesWithContentDescription("Save search").fetchSemanticsNodes().isNotEmpty())
        }
    }
}

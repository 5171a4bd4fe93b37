/*
 * Checks the app bar's overflow menu on a repository's web page. A repository served by
 * ExtensionRepoStub is added through the Browse and Extensions screens and its page is opened; the
 * overflow must list the web actions and run the chosen one. The overflow button has no label, so
 * it is found by position among unlabelled clickable nodes. Share is checked through the chooser
 * intent Robolectric records.
 */
package eu.kanade.presentation.components

import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.extensionrepo.ExtensionRepoStub

@RunWith(RobolectricTestRunner::class)
class AppBarTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches clickable nodes that have neither a content description nor text, that is, icon
     * buttons without labels.
     */
    private val unlabelledButton = hasClickAction() and SemanticsMatcher("no label") {
        SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
    }

    @Test
    fun overflowMenuListsTheWebViewActionsAndRunsTheChosenOne() {
        // The stub repository is closed by use when the test ends.
        ExtensionRepoStub("Test repo", "f1ng3r", emptyList()).use { repo ->
            ActivityScenario.launch(MainActivity::class.java).use {
                compose.onNodeWithText("Browse").performClick()
                compose.onNodeWithText("Extensions").performClick()
                compose.onNodeWithContentDescription("Extension repositories").performClick()
                compose.onNodeWithContentDescription("Add repo").performClick()
                // The empty field is found by its placeholder text.
                compose.onNodeWithText("https://…/index.min.json").performTextInput("${repo.url}/index.min.json")
                compose.onNodeWithText("Add").performClick()
                compose.waitUntil(5_000) { compose.onAllNodesWithText("Test repo").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText("Test repo").performClick()
                // The rightmost unlabelled button of the bar is the overflow one (the leftmost goes up).
                val overflow = compose.onAllNodes(unlabelledButton).fetchSemanticsNodes().maxBy { it.boundsInRoot.left }
                // Matching by semantics id clicks exactly the node picked by position.
                compose.onNode(SemanticsMatcher("overflow") { it.id == overflow.id }).performClick()
                listOf("Refresh", "Open in browser", "Clear cookies").forEach { compose.onNodeWithText(it).assertExists() }
                compose.onNodeWithText("Share").performClick()
                // Choosing an action closes the menu.
                compose.onNodeWithText("Refresh").assertDoesNotExist()
                // Share starts a chooser; the shared intent inside its EXTRA_INTENT must be
                // ACTION_SEND, with text starting with the repository URL.
                val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND, shared.action)
                assertEquals(true, shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(repo.url))
            }
        }
    }
}

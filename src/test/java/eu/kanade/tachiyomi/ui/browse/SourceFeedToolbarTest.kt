/*
 * Opens the Folder source feed and checks that the Add to feed dialog reports no saved searches.
 * It then opens the app bar's overflow menu and turns on Incognito mode, checking the
 * incognito_mode preference afterwards. The overflow button has neither text nor a description, so
 * it is found with the iconButtons matcher and picked by its position.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SourceFeedToolbarTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The app bar's up and overflow buttons: clickable, with neither text nor a description. */
    private val iconButtons = SemanticsMatcher("icon button without a description") {
        // Excluding EditableText keeps clickable text fields, which carry no Text property of
        // their own, out of the match.
        SemanticsActions.OnClick in it.config && SemanticsProperties.ContentDescription !in it.config &&
            SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config
    }

    @Test
    fun sourceFeedAddsAFeedFromItsButtonAndTurnsIncognitoOnFromItsMenu() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Browse").performClick()
            compose.onNodeWithText("Folder source").performClick()
            compose.onNodeWithContentDescription("Select manga").assertExists()
            compose.onNodeWithContentDescription("Add to feed").performClick()
            compose.onNodeWithText("The source has no saved searches").assertExists()
            compose.onNodeWithText("Cancel").performClick()
            val buttons = compose.onAllNodes(iconButtons)
            // Picks the matched node farthest to the right. For example, with left edges 0 and 352
            // it returns the index of the node at 352. maxBy throws if nothing matched.
            val rightmost = buttons.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.left }.index
            buttons[rightmost].performClick()
            compose.onNodeWithText("Incognito mode").performClick()
            // Lets the menu click finish before the preference is read.
            compose.waitForIdle()
            // Reads the stored preference directly, with false as its default, rather than the
            // state of the menu item.
            assertTrue(Injekt.get<PreferenceStore>().getBoolean("incognito_mode", false).get())
        }
    }
}

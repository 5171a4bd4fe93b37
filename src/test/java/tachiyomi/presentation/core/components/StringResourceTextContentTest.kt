/*
 * Renders two StringResourceTextContent entries in a bare Robolectric activity: one from the main
 * strings with 0 as its second argument, and one from the SY strings with 1. It then finds each
 * entry by its English text.
 */
package tachiyomi.presentation.core.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR

@RunWith(RobolectricTestRunner::class)
class StringResourceTextContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun headingAndPlainTextShowTheTextsOfTheirResources() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // StringResourceTextContent returns a composable, which the trailing () calls inside
            // setContent.
            StringResourceTextContent(MR.strings.label_dictionary, 0)()
            StringResourceTextContent(SYMR.strings.pref_nav_section_navbar, 1)()
        }
        // These texts hold under Robolectric's default English locale.
        compose.onNodeWithText("Dictionary").assertExists()
        compose.onNodeWithText("Navigation bar").assertExists()
    }
}

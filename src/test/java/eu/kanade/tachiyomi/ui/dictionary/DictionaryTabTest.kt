/*
 * Tests the Dictionary tab through its UI. Typed text is looked up and the results are rendered as
 * HTML into a WebView. The test reads that HTML back from the shadow's last loadDataWithBaseURL
 * call. The first test covers the results, a look-up stacked from a word inside them, Back, a
 * query with no results, and the Reset button. The second test checks how the pitch accent from
 * TEST_PITCH is drawn, and that switching off Number and Diagram in the dictionary settings
 * removes those two parts.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DictionaryTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Searches the view tree depth first and returns the first WebView, or null when there is
     * none.
     */
    private fun webView(root: View): WebView? = when (root) {
        is WebView -> root
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { webView(root.getChildAt(it)) }
        else -> null
    }

    @Test
    fun typedWordShowsItsEntriesAndAWordInThemStacksALookup() {
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText("Dictionary").performClick()
        // Returns an empty string until a WebView exists and has been loaded.
        val page = { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }

        // 食べ物を starts with 食べ物, so its food entry is shown, not the 食べる entry, even though both
        // start with 食べ.
        compose.onNode(hasSetTextAction()).performTextInput("食べ物を")
        compose.waitUntil(5_000) { "food" in page() }
        assertTrue("Test Dict" in page())
        assertFalse("to eat" in page())

        // A word tapped in the entries is looked up on top; back returns to the first look-up.
        (shadowOf(webView(activity.window.decorView)).getJavascriptInterface(DICTIONARY_BRIDGE) as DictionaryPageBridge).lookup("物を")
        // Runs the tasks queued on the main looper by the bridge call before waiting for the new
        // page.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitUntil(5_000) { "thing" in page() }
        // The structured-content span with data class note is rendered with a data-sc-class
        // attribute in front of its text.
        assertTrue("data-sc-class=\"note\">object" in page())
        // The stacked query appears on screen as text.
        compose.onNodeWithText("物を").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        // Back pops the stacked look-up, and the first results come back.
        compose.waitUntil(5_000) { "food" in page() }

        compose.onNode(hasSetTextAction()).performTextReplacement("水")
        // An unknown term renders a no-results message naming the term.
        compose.waitUntil(5_000) { "No results for 水" in page() }
        // The clear button empties the field and is gone while it is empty.
        compose.onNodeWithContentDescription("Reset").performClick()
        compose.onNode(hasSetTextAction() and hasText("水")).assertDoesNotExist()
        compose.onNodeWithContentDescription("Reset").assertDoesNotExist()
    }

    @Test
    fun pitchOfATermShowsAsTheDictionarySettingsToggleSay() {
        importTestDictionary(context, "Test Dict", mapOf("term_bank_1.json" to TEST_TERMS))
        importTestDictionary(context, "Pitch Dict", mapOf("term_meta_bank_1.json" to TEST_PITCH))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = { webView(activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }.orEmpty() }
        // Opens the tab, types 食べ物 and waits for its entry. The lambda is used before and after
        // the settings change.
        val lookUp = {
            compose.onNodeWithText("Dictionary").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("食べ物")
            compose.waitUntil(5_000) { "food" in page() }
        }
        // One span per mora of たべもの: low, high, high with the drop, low. This matches the downstep
        // after the third mora in TEST_PITCH.
        val text = "<span class=\"low\">た</span><span class=\"high\">べ</span><span class=\"high drop\">も</span><span class=\"low\">の</span>"
        lookUp()
        assertTrue(text in page())
        assertTrue("<span class=\"pitch-number\">[3]</span>" in page())
        assertTrue("<svg class=\"pitch-diagram\"" in page())

        // Leaves the tab before opening Settings; the two back presses after the toggles return to
        // where lookUp can start again.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Dictionary").performClick()
        // Number is scrolled into view first. Clicking it and Diagram switches both parts off,
        // while the colored reading stays, as the asserts below show.
        compose.onNodeWithText("Number").performScrollTo().performClick()
        compose.onNodeWithText("Diagram").performClick()
        compose.waitForIdle()
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        lookUp()
        assertTrue(text in page())
        assertFalse("pitch-number" in page())
        assertFalse("pitch-diagram" in page())
    }
}

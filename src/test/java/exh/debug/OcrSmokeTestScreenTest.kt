/*
 * Drives the app from Settings into the debug OCR smoke-test screen against a local Lens OCR stub.
 * It steps through both shipped sample pages, runs OCR on each and waits for the recognised
 * Japanese text. Styled Preview must then show only the current page's result. One stub in the
 * companion object serves every test in the class and is closed once after all of them.
 */
package exh.debug

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solvitia.ocr.LensClient
import stubs.lensocr.LensOcrStub
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class OcrSmokeTestScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        // The stub lives in the companion object, so its endpoint stays the same for the whole
        // class and a single @AfterClass close releases it.
        private val stub = LensOcrStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }

    /**
     * Polls onAllNodesWithText rather than onNodeWithText, so a missing text yields an empty list
     * instead of failing, for up to 60 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(60_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Runs OCR once the shown page's bytes are read (the button is enabled then). */
    private fun runOcr() {
        // The button exists before it is enabled, so the match needs both the text and the enabled
        // state before clicking.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Run OCR") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Run OCR").performClick()
    }

    @Test
    fun theDebugMenusSmokeTestReadsEachShippedPage() {
        // The Lens client is Injekt's, made with the first test's Application: the endpoint goes to its preferences.
        Injekt.get<PreferenceStore>().getString(LensClient.ENDPOINT_KEY).set(stub.endpoint)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Debug").performScrollTo().performClick()
            compose.onNodeWithText("OCR smoke test").performClick()
            // "Asset 1/2" shows that the screen found two shipped pages and has the first one
            // loaded.
            waitFor("Asset 1/2")
            compose.onNodeWithText("page-1.png").assertExists()
            runOcr()
            // Recognition of the first page must return this sentence.
            waitFor("今日は晴れです")

            compose.onNodeWithText("Next").performClick()
            // After Next, the second page's file name must appear before OCR can run on it.
            waitFor("page-2.png")
            runOcr()
            waitFor("猫が好きです")
            // The preview has to show page 2's text and none of page 1's, so an earlier page's
            // result must not leak into the current one.
            compose.onNodeWithText("Styled Preview").performClick()
            waitFor("猫が好きです")
            compose.onNodeWithText("今日は晴れです").assertDoesNotExist()
        }
    }
}

package exh.debug

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import solvitia.ocr.LensClient
import stubs.lensocr.LensOcrStub

@RunWith(RobolectricTestRunner::class)
class OcrSmokeTestScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        private val stub = LensOcrStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }

    private fun waitFor(text: String) = compose.waitUntil(60_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theDebugMenusSmokeTestReadsEachShippedPage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(LensClient.ENDPOINT_KEY, stub.endpoint).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Debug").performScrollTo().performClick()
            compose.onNodeWithText("OCR smoke test").performClick()
            waitFor("Asset 1/2")
            compose.onNodeWithText("page-1.png").assertExists()
            compose.onNodeWithText("Run OCR").performClick()
            waitFor("今日は晴れです")

            compose.onNodeWithText("Next").performClick()
            waitFor("page-2.png")
            compose.onNodeWithText("Run OCR").performClick()
            waitFor("猫が好きです")
            compose.onNodeWithText("Styled Preview").performClick()
            waitFor("猫が好きです")
            compose.onNodeWithText("今日は晴れです").assertDoesNotExist()
        }
    }
}

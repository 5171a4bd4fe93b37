/*
 * Runs LensClient against a local LensOcrStub on rendered 640×480 Japanese pages. It checks that
 * lines come back merged into paragraphs in reading order for vertical and horizontal text, that
 * the boxes sit where the text was drawn, and that a refused request throws IOException. Each test
 * gets a fresh stub, closed in @After.
 */
package solvitia.ocr

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import eu.kanade.tachiyomi.ui.reader.fetchOcrResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.lensocr.LensOcrStub
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class LensClientTest {
    private val stub = LensOcrStub()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The stub's endpoint goes into the default shared-preferences file under
     * LensClient.ENDPOINT_KEY, which is how this client is pointed at the stub.
     */
    private val client = LensClient(context).also {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(LensClient.ENDPOINT_KEY, stub.endpoint).commit()
    }

    @After
    fun stop() = stub.close()

    @Test
    fun verticalPageComesBackAsParagraphsRightToLeft() = runBlocking {
        // Columns at x=540 and x=480 are 60 px apart and join into one paragraph read right to
        // left, while the column at x=200 stands alone.
        val image = render { drawColumn("今日は晴れです", 540); drawColumn("散歩に行きます", 480); drawColumn("猫が好きです", 200) }
        val result = fetchOcrResult(client, image)
        assertEquals(listOf("今日は晴れです散歩に行きます", "猫が好きです"), result.mergedResults.map { it.text })
        assertTrue(result.mergedResults.all { it.isVertical })
        val (right, left) = result.mergedResults.map { it.tightBoundingBox }
        // The right edge is near 560/640 ≈ 0.875: the column at x=540 plus roughly 20 px of glyph,
        // with box coordinates as fractions of page width and a tolerance of 0.05.
        assertEquals(560.0 / 640, right.right, 0.05)
        // The left paragraph starts near 200/640 ≈ 0.31.
        assertEquals(200.0 / 640, left.left, 0.05)
    }

    @Test
    fun horizontalPageComesBackTopDown() = runBlocking {
        // The lines are drawn out of order: y=80 and y=130 are close and form one paragraph, y=350
        // is separate, so the result has to be sorted top-down.
        val image = render { drawString("猫が好きです", 40, 350); drawString("今日は晴れです", 40, 80); drawString("散歩に行きます", 40, 130) }
        val result = LensOcrWrapper.runStyledOcr(image, client)
        assertEquals(listOf("今日は晴れです散歩に行きます", "猫が好きです"), result.mergedResults.map { it.text })
        assertTrue(result.mergedResults.none { it.isVertical })
        // The first paragraph must end above the point where the second one starts.
        assertTrue(result.mergedResults[0].tightBoundingBox.bottom < result.mergedResults[1].tightBoundingBox.top)
    }

    @Test(expected = IOException::class)
    fun refusedRequestFails(): Unit = runBlocking { client.getDebugOcrData(ByteArray(0), OcrLanguage.JAPANESE); Unit }

    private fun render(draw: java.awt.Graphics2D.() -> Unit) = japanesePage(640, 480, draw)

    /**
     * Draws one character per call, each 46 px lower starting at y=60, so a seven-character column
     * ends at 60 + 6×46 = 336.
     */
    private fun java.awt.Graphics2D.drawColumn(text: String, x: Int) =
        text.forEachIndexed { i, c -> drawString(c.toString(), x, 60 + i * 46) }
}

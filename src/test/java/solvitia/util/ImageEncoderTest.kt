/*
 * Checks that ImageEncoder.encode produces WebP output scaled down so its longer side is at most
 * 1280 px. Smaller bitmaps keep their size, and the input bitmap is not recycled. NATIVE graphics
 * mode lets BitmapFactory decode the output to measure it.
 */
package solvitia.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEncoderTest {
    private fun encodedSize(bitmap: Bitmap): Pair<Int, Int> {
        val bytes = ImageEncoder.encode(bitmap).bytes
        // A RIFF WebP file has "RIFF" in bytes 0–3 and "WEBP" in bytes 8–11.
        assertEquals("RIFF WEBP", String(bytes, 0, 4) + " " + String(bytes, 8, 4))
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return decoded.width to decoded.height
    }

    @Test
    fun screenshotIsWebpWithinTheSideLimits() {
        // 3000×1000 is scaled by 1280/3000, and 1000 × 0.4267 = 426.7 ends up as 426.
        assertEquals(1280 to 426, encodedSize(Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888)))
        // The taller side 1920 drops to 1280, a factor of 2/3, so 1080 becomes 720.
        assertEquals(720 to 1280, encodedSize(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        val small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        assertEquals(300 to 200, encodedSize(small))
        // The caller's bitmap must stay usable after encoding.
        assertFalse(small.isRecycled)
    }
}

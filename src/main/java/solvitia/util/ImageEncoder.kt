/*
 * Encodes a Bitmap as lossy WebP bytes, first scaling it down when either side exceeds its limit.
 * encode calls resizeIfNeeded and maps the float quality onto WebP's 0 to 100 integer scale. It
 * picks the WebP format constant available on the running API level and compresses into memory. It
 * then recycles only the scaled copy it created, leaving the caller's bitmap usable.
 */
package solvitia.util

import android.graphics.Bitmap
import android.os.Build
import java.io.ByteArrayOutputStream

object ImageEncoder {

    private fun resizeIfNeeded(
        bmp: Bitmap,
        maxShortSide: Int,
        maxLongSide: Int
    ): Bitmap {
        val w = bmp.width
        val h = bmp.height
        
        // Determine if portrait
        val isPortrait = h > w
        val shortSide = if (isPortrait) w else h
        val longSide = if (isPortrait) h else w

        if (shortSide <= maxShortSide && longSide <= maxLongSide) {
            return bmp
        }

        // Takes the smaller ratio so that both limits hold; for example, 2560x1440 gives
        // min(720/1440, 1280/2560) = 0.5, which yields 1280x720.
        val scale = minOf(
            maxShortSide.toFloat() / shortSide,
            maxLongSide.toFloat() / longSide
        )
        
        val newW = (w * scale).toInt()
        val newH = (h * scale).toInt()

        // A very thin image can scale to zero pixels on one side, and coerceAtLeast(1) keeps each
        // dimension valid for createScaledBitmap.
        return Bitmap.createScaledBitmap(bmp, newW.coerceAtLeast(1), newH.coerceAtLeast(1), true)
    }

    data class EncodingResult(
        val bytes: ByteArray
    )

    fun encode(
        bitmap: Bitmap,
        quality: Float = 0.70f, // 0.0f to 1.0f mapped to WebP quality
        maxShortSide: Int = 720,
        maxLongSide: Int = 1280
    ): EncodingResult {
        val resizedBmp = resizeIfNeeded(bitmap, maxShortSide, maxLongSide)
        
        // WebP compression takes 0-100 int
        val webpQuality = (quality * 100).toInt().coerceIn(0, 100)
        
        val outputStream = ByteArrayOutputStream()
        
        // Check for API 30+ to use WEBP_LOSSY
        val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bitmap.CompressFormat.WEBP_LOSSY
        } else {
            @Suppress("DEPRECATION")
            Bitmap.CompressFormat.WEBP
        }
        
        resizedBmp.compress(
            format,
            webpQuality,
            outputStream
        )

        if (resizedBmp != bitmap) {
            resizedBmp.recycle()
        }

        return EncodingResult(bytes = outputStream.toByteArray())
    }
}

/*
 * Shows a bitmap in a Glance home-screen widget at a fixed 58 by 87dp, cropped to fill that box
 * whatever the bitmap's own aspect ratio.
 */
package tachiyomi.presentation.core.components

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ContentScale
import androidx.glance.layout.size

/** A manga's cover in a home-screen widget. */
@Composable
fun Thumbnail(bitmap: Bitmap, mangaId: Long) {
    // With no content description, accessibility services skip the image.
    Image(
        provider = ImageProvider(bitmap),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = GlanceModifier.size(width = 58.dp, height = 87.dp),
    )
}

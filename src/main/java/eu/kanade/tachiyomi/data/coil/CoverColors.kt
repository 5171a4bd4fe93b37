/*
 * Picks a cover's main colour from a Palette in a fixed swatch order, giving null when no swatch
 * was found.
 */
package eu.kanade.tachiyomi.data.coil

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import eu.kanade.tachiyomi.ui.main.MainActivityExternalSyntheticLambda5
import tachiyomi.domain.manga.model.MangaCover

/** The most vivid colour the palette found, falling back to muted and dominant ones. */
fun Palette.getBestColor(): Int? =
    (vibrantSwatch ?: lightVibrantSwatch ?: darkVibrantSwatch ?: mutedSwatch ?: dominantSwatch)?.rgb

/** Takes a loaded cover's colours in the background into the cover colour maps. */
fun MangaCover.generateColors(bitmap: Bitmap) {
    // Returns at once; the palette reaches MainActivityExternalSyntheticLambda5 when it is ready.
    Palette.from(bitmap).generate(MainActivityExternalSyntheticLambda5(this, 0))
}

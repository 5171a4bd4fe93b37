/*
 * Draws one of several constant list contents chosen by id: an outlined icon, a divider or a
 * progress spinner.
 */
package eu.kanade.presentation.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import eu.kanade.presentation.manga.renderSingleton

/**
 * Constant contents of list parts, by [id]: source icon and pin (3, 4), loading (5, 8), cover
 * placeholder (6), divider (7).
 */
class ListPartSingleton(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = renderSingleton(composer, changed) {
        // Ids 3, 4 and 6 draw icons with no content description, and 7 draws a divider. Any other
        // id, 5 and 8 among them, shows an indeterminate progress indicator.
        when (id) {
            3 -> Icon(Icons.Outlined.Extension, contentDescription = null)
            4 -> Icon(Icons.Outlined.PushPin, contentDescription = null)
            6 -> Icon(Icons.Outlined.Image, contentDescription = null)
            7 -> HorizontalDivider()
            else -> CircularProgressIndicator()
        }
    }
}

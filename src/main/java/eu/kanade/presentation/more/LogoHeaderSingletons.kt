/*
 * Draws one constant outlined icon chosen by an integer id. Each instance hands the composer and
 * change flags it is invoked with to renderSingleton, along with the icon-drawing block, so
 * callers invoke it as a plain two-argument function.
 */
package eu.kanade.presentation.more

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Label
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import eu.kanade.presentation.manga.renderSingleton

/**
 * Constant icons of the manga parts, by [id]: description expand/collapse (1, 2), copy (3),
 * source (4), notes edit (5), missing chapters (6), tag (7), page preview (8).
 */
class `LogoHeaderKt$$ExternalSyntheticLambda0`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = renderSingleton(composer, changed) {
        // Any id other than 1–7, such as 8 or 0, falls through to the image icon.
        val icon = when (id) {
            1 -> Icons.Outlined.ExpandMore
            2 -> Icons.Outlined.ExpandLess
            3 -> Icons.Outlined.ContentCopy
            4 -> Icons.Outlined.Public
            5 -> Icons.Outlined.Edit
            6 -> Icons.Outlined.Warning
            7 -> Icons.Outlined.Label
            else -> Icons.Outlined.Image
        }
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(icon, contentDescription = null)
    }
}

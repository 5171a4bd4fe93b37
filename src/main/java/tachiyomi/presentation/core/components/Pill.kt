/*
 * Draws a one-line label in a Surface with fully rounded ends, and offers a composer-taking entry
 * point that maps onto it. The composable Pill does the drawing. pillJvm hands composeIn the
 * composer and a block that calls Pill, carrying over only the text, the modifier (an empty
 * Modifier when null) and the style's font size.
 */
package tachiyomi.presentation.core.components

import eu.kanade.presentation.browse.composeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** A short text on a rounded background. */
@Composable
fun Pill(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    contentColor: Color = LocalContentColor.current,
    fontSize: TextUnit = MaterialTheme.typography.labelSmall.fontSize,
) {
    // A 100 percent corner size makes both ends fully round, whatever the text's length.
    Surface(modifier = modifier, shape = RoundedCornerShape(100), color = color, contentColor = contentColor) {
        // Padding of 6dp at the sides and 1dp above and below keeps the pill tight around its
        // text.
        Box(modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp)) {
            // maxLines = 1 stops long text from wrapping into a taller pill.
            Text(text = text, fontSize = fontSize, maxLines = 1)
        }
    }
}

/** [Pill] in the compiled call form the Java lambdas use: [text] in [style]'s font size; the other arguments keep their defaults. */
@Suppress("UNUSED_PARAMETER")
@JvmName("Pill_t6yy7ic")
fun pillJvm(
    text: String, modifier: Modifier?, color: Long, contentColor: Long, style: androidx.compose.ui.text.TextStyle,
    composer: androidx.compose.runtime.Composer, changed: Int, default: Int,
) = composeIn(composer) { Pill(text, modifier ?: Modifier, fontSize = style.fontSize) }

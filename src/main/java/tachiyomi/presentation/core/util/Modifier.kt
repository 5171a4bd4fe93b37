/*
 * Small Modifier helpers: a fixed dimming alpha and an Enter-key handler that runs ahead of the
 * focused element.
 */
package tachiyomi.presentation.core.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

/** Dims secondary text and icons. */
fun Modifier.secondaryItemAlpha(): Modifier = alpha(.78f)

/** Runs [action] when Enter is released, and swallows the Enter key. */
fun Modifier.runOnEnterKeyPressed(action: () -> Unit): Modifier = onPreviewKeyEvent {
    // Any other key returns false and goes on to the focused element.
    if (it.key != Key.Enter && it.key != Key.NumPadEnter) return@onPreviewKeyEvent false
    // Both the press and the release of Enter are consumed, but the action runs on release only,
    // once per press even while the key repeats.
    if (it.type == KeyEventType.KeyUp) action()
    true
}

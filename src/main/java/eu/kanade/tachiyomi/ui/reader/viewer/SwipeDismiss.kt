/*
 * Handles gestures one after another. Each first down is read on the Initial pass even if already
 * consumed, and downs within 48dp of the top are skipped. Drag deltas are summed until rightward
 * travel beats both the threshold and 1.5 times the vertical travel, which calls onDismiss and
 * breaks off the drag.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException

internal suspend fun AwaitPointerEventScope.awaitSwipeDismiss(
    density: Density,
    swipeThreshold: Float,
    onDismiss: () -> Unit,
) {
    while (true) {
        // Ignore pointers that go down within the top 48dp
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        val edgePx = with(density) { 48.dp.toPx() }
        if (down.position.y < edgePx) continue

        var totalX = 0f
        var totalY = 0f

        try {
            drag(down.id) { change ->
                val delta = change.positionChange()
                totalX += delta.x
                totalY += delta.y

                // Swipe right → dismiss
                if (totalX > swipeThreshold && totalX > kotlin.math.abs(totalY) * 1.5f) {
                    onDismiss()
                    throw CancellationException("Dismissed by swipe")
                }
            }
        } catch (e: CancellationException) {
            // Only the swipe's own marker is swallowed; any other cancellation, such as the scope
            // ending, propagates and stops the loop.
            if (e.message != "Dismissed by swipe") {
                throw e
            }
        }
    }
}

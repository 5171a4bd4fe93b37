/*
 * Builds a PointerInputEventHandler that runs the endless swipe-dismiss loop inside one
 * awaitPointerEventScope.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.unit.Density

internal fun swipeDismissHandler(density: Density, swipeThreshold: Float, onDismiss: () -> Unit): PointerInputEventHandler =
    PointerInputEventHandler {
        awaitPointerEventScope {
            awaitSwipeDismiss(density, swipeThreshold, onDismiss)
        }
    }

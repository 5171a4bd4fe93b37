/*
 * Compose dispose result that detaches a lifecycle observer from its owner when the effect leaves
 * composition.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AnkiGroupDisposeEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removes the exact observer instance given at construction, so it stops getting lifecycle
     * events after disposal.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

/*
 * Serves as a click callback that inverts a Boolean state, so false becomes true. A null state
 * does nothing.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

/** Flips a boolean [state]: the extension details screen's (id 19). */
class ToggleBooleanState(private val state: MutableState<*>?, private val id: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Boolean>?)?.let { it.value = !it.value }
    }
}

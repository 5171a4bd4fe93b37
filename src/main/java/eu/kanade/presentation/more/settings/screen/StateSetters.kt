/*
 * Writes a MutableState through a plain function call, so snapshot readers see the change.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

/** Sets the state's value; the merged lambdas write states this way. */
fun <T> MutableState<T>.setValue(value: T) {
    this.value = value
}

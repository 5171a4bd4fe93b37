/*
 * Writes a shared nullable Boolean state when invoked, branching on classId. Ids 0 and 2 set true,
 * id 1 sets false, id 4 flips the current value, and id 3 or any unknown id sets null.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

class SettingsSecurityScreenLambda2(
    private val state: MutableState<Boolean?>,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = true
            }
            1 -> {
                state.value = false
            }
            2 -> {
                state.value = true
            }
            3 -> {
                state.value = null
            }
            4 -> {
                // Id 4 needs a non-null value: if the state holds null, the cast throws.
                state.value = !(state.value as Boolean)
            }
            else -> {
                state.value = null
            }
        }
    }
}

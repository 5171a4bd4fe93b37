package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

/**
 * Writes a Boolean state when invoked. Id 1 toggles it, ids 3 and 5 set it true, and every other
 * value, including unlisted ones, sets it false.
 */
class AppBarLambda12(
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        when(classId){
            0 -> state.value = false
            // The toggle reads and then writes, so two calls restore the original value.
            1 -> state.value = !state.value
            2 -> {
                state.value = false
            }
            3 -> {
                state.value = true

            }
            4 -> state.value = false
            5 -> state.value = true
            else -> state.value = false
        }
    }
}

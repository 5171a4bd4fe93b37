package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

/**
 * Writes a Boolean state when invoked. Tab 1 toggles it, tabs 3 and 5 set it true, and every other
 * value, including unlisted ones, sets it false.
 */
class AppBarLambda12(
    private val states: MutableState<Boolean>,
    private val tab: Int
) : Function0<Unit> {

    override fun invoke() {
        when(tab){
            0 -> states.value = false
            // The toggle reads and then writes, so two calls restore the original value.
            1 -> states.value = !states.value
            2 -> {
                states.value = false
            }
            3 -> {
                states.value = true

            }
            4 -> states.value = false
            5 -> states.value = true
            else -> states.value = false
        }
    }
}

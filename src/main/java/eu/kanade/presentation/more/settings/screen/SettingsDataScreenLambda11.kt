/*
 * Writes a fixed value into a shared Compose state holder when invoked, letting one class stand in
 * for many no-argument callbacks. The selector chosen at construction decides whether the value
 * becomes false, true, null or the negation of the current value; anything reading the state
 * recomposes after the write.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

/**
 * The state is typed Any? so Boolean flags and nullable values can share this one holder class;
 * selectors above 28 toggle, like selector 7.
 */
class SettingsDataScreenLambda11(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = null
            3 -> state.value = null
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = null
            // Toggling casts the current value to Boolean, so the state must already hold a
            // non-null Boolean here; null or any other type throws.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = true
            9 -> state.value = false
            10 -> state.value = true
            11 -> state.value = true
            12 -> state.value = false
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = null
            20 -> state.value = false
            21 -> state.value = null
            22 -> state.value = null
            23 -> state.value = null
            24 -> state.value = false
            25 -> state.value = true
            26 -> state.value = false
            27 -> state.value = null
            28 -> state.value = null
            else -> state.value = !(state.value as Boolean)
        }
    }
}

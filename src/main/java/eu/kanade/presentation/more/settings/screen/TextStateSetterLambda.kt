/*
 * Writes a value into a Compose MutableState after casting it to the type that the selector
 * expects, so one class serves many text and toggle fields. A null value, or one of the wrong
 * type, throws before state is written.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextStateSetterLambda(private val state: MutableState<Any?>, private val selector: Int) :
    Function1<Any?, kotlin.Unit> {
    override fun invoke(value: Any?): Unit {
        // Selectors 1, 2, 16 and any value outside 0 to 15 expect a TextFieldValue. Selectors 3,
        // 4, 7 and 10 expect a Boolean, and the rest expect a String.
        when (selector) {
            0 -> {
                val str = value as String
                state.value = str
            }
            1 -> state.value = value as TextFieldValue
            2 -> state.value = value as TextFieldValue
            3 -> {
                // The bare cast only checks that value is a Boolean, and state then receives value
                // unchanged.
                value as Boolean
                state.value = value
            }
            4 -> {
                value as Boolean
                state.value = value
            }
            5 -> state.value = value as String
            6 -> state.value = value as String
            7 -> {
                value as Boolean
                state.value = value
            }
            8 -> state.value = value as String
            9 -> state.value = value as String
            10 -> {
                value as Boolean
                state.value = value
            }
            11 -> state.value = value as String
            12 -> state.value = value as String
            13 -> {
                val str = value as String
                state.value = str
            }
            14 -> state.value = value as String
            15 -> state.value = value as String
            16 -> state.value = value as TextFieldValue
            else -> state.value = value as TextFieldValue
        }
    }
}

/*
 * Turns a one-argument callback and a text state into a zero-argument action: type 0 parses the
 * text as an Int and calls back only when parsing succeeds, and any other type passes the raw text
 * through.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

// Lambda holder whose behaviour is selected by [type]
class SettingsEhScreenLambda49(
    private val function: Function1<Any?, Unit>,
    private val state: MutableState<String>,
    private val type: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // For "42" the callback gets 42; for "" or "4x", toIntOrNull yields null and the
                // callback is skipped.
                state.value.toIntOrNull()?.let(function)
                return Unit
            }
            else -> {
                return function.invoke((state.value))
            }
        }
    }
}

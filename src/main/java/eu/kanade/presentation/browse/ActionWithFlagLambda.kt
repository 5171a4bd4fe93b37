/*
 * Bundles an action and a boolean MutableState into a single no-argument function whose body
 * depends on id. Only id 1 returns something other than Unit, namely whatever bookshelfStateAction
 * returns for the same action and state. Any id not listed, such as 3 or -1, takes the else
 * branch.
 */
package eu.kanade.presentation.browse

import androidx.compose.runtime.MutableState
import com.dorrotix.chimareader.ui.library.bookshelfStateAction

// Several lambdas merged into one class; [id] selects which body runs.
class ActionWithFlagLambda(private val action: Function0<*>, private val state: MutableState<Boolean>, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Ids 0 and 2 set the flag before running the action, so the action already sees true. The
        // else branch runs the action first and only then clears it.
        when (id) {
            0 -> {
                state.value = true
                action.invoke()
                return Unit
            }
            1 -> return bookshelfStateAction(action, state)
            2 -> {
                state.value = true
                action.invoke()
                return Unit
            }
            else -> {
                action.invoke()
                state.value = false
                return Unit
            }
        }
    }
}

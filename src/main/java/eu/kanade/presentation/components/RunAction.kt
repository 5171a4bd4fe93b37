/*
 * Runs a stored action as a no-argument callback. A null action does nothing.
 */
package eu.kanade.presentation.components

/** Runs a toolbar's action: the manga toolbar's (ids 17, 18) and the source feed's (ids 9-11). */
class RunAction(private val action: Any?, private val id: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (action as (() -> Any?)?)?.invoke()
    }
}

/*
 * Runs one of two actions on an untyped target and returns Unit. Selector 0 casts target to a
 * Boolean callback, any other selector casts it to a Navigator, and a target of the wrong type
 * throws.
 */
package eu.kanade.presentation.more.settings.screen

import cafe.adriel.voyager.navigator.Navigator

class SettingsNavigationLambda(
    private val target: Any?,
    private val value: Boolean,
    private val selector: Int,
) : Function0<kotlin.Any?> {
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onToggle = target as (Boolean) -> Unit
                // The callback receives the negation of value, so a value of true sends false.
                onToggle(!value)
            }
            else -> {
                val settingsSearchScreen = SettingsSearchScreen(0)
                val navigator = target as Navigator
                // A value of true replaces the whole back stack with the search screen, while
                // false pushes it on top.
                if (value) navigator.replaceAll(settingsSearchScreen) else navigator.push(settingsSearchScreen)
            }
        }

        return Unit
    }
}

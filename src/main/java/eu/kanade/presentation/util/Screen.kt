/*
 * Base class for the app's navigator screens.
 */
package eu.kanade.presentation.util

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey

/** A navigator screen, each instance with its own key. */
abstract class Screen : Screen {

    /**
     * Set once per instance, so two screens of the same class get different keys and keep separate
     * state on the back stack.
     */
    override val key: ScreenKey = uniqueScreenKey
}

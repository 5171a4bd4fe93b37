/*
 * Three small bridges between ordinary composable code and functions that receive the composer
 * explicitly; each one only forwards its arguments. The file-wide suppression makes the Compose
 * runtime members used here, such as GapComposer, reachable despite their visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.browse.composeIn

// For the compiler-lowered bodies of this package: they take the composer and change flags
// themselves and call composables with an explicit composer.

/** The composer's shouldExecute with its arguments in the order the lowered bodies give them. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** Runs composable [content] from a lowered body, with that body's composer. */
internal fun <R> Composer.compose(content: @Composable () -> R): R = composeIn(this, 0, content)

/** Shows a lowered body (composer, changed) here. */
@Composable
internal fun ShowLowered(body: (Any?, Any?) -> Any?) {
    body(currentComposer, 0)
}

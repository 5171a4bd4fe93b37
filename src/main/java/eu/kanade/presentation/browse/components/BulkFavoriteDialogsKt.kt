/*
 * Wraps the composable bulkSelectionButton in a lambda, casts it to the (Composer, Int) form and
 * calls it with the given composer and changed value 1. A null toggle makes the click do nothing.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import eu.kanade.presentation.components.AppBar

/** [bulkSelectionButton] in the compiled form (composer last) the merged toolbar lambdas call. */
object BulkFavoriteDialogsKt {
    @JvmStatic
    fun bulkSelectionButton(isRunning: Boolean, toggleSelectionMode: kotlin.jvm.functions.Function0<*>?, composer: Composer): AppBar.AppBarAction {
        val body: @Composable () -> AppBar.AppBarAction = { bulkSelectionButton(isRunning) { toggleSelectionMode?.invoke() } }
        return (body as (Composer, Int) -> AppBar.AppBarAction)(composer, 1)
    }
}

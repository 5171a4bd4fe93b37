/*
 * Gathers helpers for the history app bar's selection actions, which are written in compiled
 * composable form. The two GapComposer extensions only reorder or choose runtime calls for them.
 * HistoryJvmForms holds the empty starting action list, the getters for the two icons, a
 * plural-string call routed through a composer, and the shared cache slot for the delete-sweep
 * icon. PathOutlines supplies the path steps that the icon builder repeats, each working on a
 * PathBuilder passed in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import dev.icerock.moko.resources.PluralsResource
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.CompiledForms
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.presentation.core.i18n.pluralStringResource
import eu.kanade.presentation.browse.composeIn as compose

/** The history lambdas' test of their changed flags, in the argument order they pass. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Ends the node or replace group the history lambdas start. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** The library members the history lambdas call in their compiled form. */
internal object HistoryJvmForms : CompiledForms() {
    // Works as a persistent list, so addAll returns a new list and EMPTY itself stays empty for
    // every caller.
    val EMPTY: PersistentList<AppBar.AppBarAction> = persistentListOf()

    // Shared across all uses. It stays null until the first executed pass of
    // HistorySelectionActions builds the icon and stores it here.
    var _deleteSweep: ImageVector? = null

    fun getSelectAll() = Icons.Outlined.SelectAll

    fun getFlipToBack() = Icons.Outlined.FlipToBack

    // The args array is spread into the vararg, so an empty array formats with no arguments.
    fun pluralStringResource(resource: PluralsResource, quantity: Int, args: Array<Any>, composer: Composer) =
        compose(composer) { pluralStringResource(resource, quantity, *args) }
}

/** The path steps the history icon repeats. */
internal object PathOutlines {
    /** Moves to ([x], [y]), then draws [dx] across and [dy] down. */
    fun moveAcrossDown(path: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
        // The pen ends at (x+dx, y+dy). With 15, 8, 7 and 2 it moves to (15,8), then (22,8), then
        // (22,10).
        path.moveTo(x, y)
        path.horizontalLineToRelative(dx)
        path.verticalLineToRelative(dy)
    }

    /** Draws a line to ([x], [y]), then [dy] down, and closes the shape. */
    fun lineDownClose(path: PathBuilder, x: Float, y: Float, dy: Float) {
        // The close step draws back to the start of the current subpath, so the point reached
        // after dy joins that start.
        path.lineTo(x, y)
        path.verticalLineToRelative(dy)
        path.close()
    }
}

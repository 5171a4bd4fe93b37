@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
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

/**
 * The library members the history lambdas call in their compiled form (facade classes, R8 outlines),
 * under those names through their imports.
 */
internal object HistoryJvmForms : CompiledForms() {
    val EmptyPath: List<PathNode> = androidx.compose.ui.graphics.vector.EmptyPath

    val EMPTY: PersistentList<AppBar.AppBarAction> = persistentListOf()

    var _deleteSweep: ImageVector? = null

    fun getSelectAll() = Icons.Outlined.SelectAll

    fun getFlipToBack() = Icons.Outlined.FlipToBack

    fun pluralStringResource(resource: PluralsResource, quantity: Int, args: Array<Any>, composer: Composer) =
        compose(composer) { pluralStringResource(resource, quantity, *args) }
}

/** The path outlines the history lambdas share. */
internal object `ButtonKt$$ExternalSyntheticOutline0` {
    /** Moves to ([x], [y]), then draws [dx] across and [dy] down. */
    fun m(path: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
        path.moveTo(x, y)
        path.horizontalLineToRelative(dx)
        path.verticalLineToRelative(dy)
    }

    /** Draws a line to ([x], [y]), then [dy] down, and closes the shape. */
    fun m(path: PathBuilder, x: Float, y: Float, dy: Float) {
        path.lineTo(x, y)
        path.verticalLineToRelative(dy)
        path.close()
    }
}

/** A new icon path for the history lambdas; they read its nodes as [placeablePositionInfoTable]. */
internal fun HistoryPathBuilder(@Suppress("UNUSED_PARAMETER") kind: Int) = PathBuilder()

internal val PathBuilder.placeablePositionInfoTable: List<PathNode> get() = nodes

/*
 * Builds the history screen's action-mode buttons as a compiled composable function. HistoryScreen
 * casts it to a RowScope content lambda and passes it to the app bar. Each executed pass rebuilds
 * the three actions and their strings. The delete-sweep vector is built only on first use and is
 * then read from the shared cache in HistoryJvmForms. The actions are handed to
 * HistoryJvmForms.AppBarActions with the same composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package eu.kanade.presentation.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBar
import tachiyomi.i18n.MR

/**
 * These are the history selection actions for the app bar. count only decides whether clearing is
 * enabled.
 */
class HistorySelectionActions(
    private val onSelectAll: Function0<Unit>,
    private val onSelectInverse: Function0<Unit>,
    private val onClearHistory: Function0<Unit>,
    private val count: Int
) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * The row scope is not read; num carries the changed flags.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, num: Int) {
        // Two values are passed to shouldExecute: bit 1, and whether bits 1 and 16 are not exactly
        // 16. So num 16 passes (0, false), num 17 passes (1, true) and num 0 passes (0, true).
        val intValue: Int = num
        // Needs the runtime's GapComposer, because the helpers below are its members.
        val composer1 = composer as GapComposer
        // When shouldExecute is false, nothing is rebuilt and the previous actions are kept.
        if (composer1.shouldExecute(intValue and 1, (intValue and 17) != 16)) {
            // The titles are looked up again on every executed pass, so a language change shows up
            // without touching the cached icon.
            val selectAllAction = AppBar.Action(
                HistoryJvmForms.stringResource(
                    MR.strings.action_select_all,
                    composer1
                ),
                HistoryJvmForms.getSelectAll(), null,
                this.onSelectAll
            )
            val selectInverseAction = AppBar.Action(
                HistoryJvmForms.stringResource(
                    MR.strings.action_select_inverse,
                    composer1
                ),
                HistoryJvmForms.getFlipToBack(), null,
                this.onSelectInverse
            )
            val clearHistoryTitle = HistoryJvmForms.stringResource(
                MR.strings.pref_clear_history, composer1
            )
            // Outlined.DeleteSweep icon, built on first use and cached
            var deleteSweep: ImageVector? = HistoryJvmForms._deleteSweep
            // The cache lives in a shared object, so every instance and every screen after the
            // first reuses one vector.
            if (deleteSweep == null) {
                val builder = ImageVector.Builder(
                    "Outlined.DeleteSweep", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = false
                )
                // All subpaths are collected into one path with a single solid black fill.
                val color = SolidColor(Color.Black)
                val result = PathBuilder()
                // Coordinates are on the 24 by 24 viewport. This rectangle spans x 15 to 19 and y
                // 16 to 18.
                result.moveTo(15.0f, 16.0f)
                result.horizontalLineToRelative(4.0f)
                result.verticalLineToRelative(2.0f)
                result.horizontalLineToRelative(-4.0f)
                result.close()
                // This draws (15,8) to (22,8) to (22,10), and the next line returns to (15,10).
                // That closes a rectangle from x 15 to 22 and y 8 to 10.
                PathOutlines.moveAcrossDown(result, 15.0f, 8.0f, 7.0f, 2.0f)
                result.horizontalLineToRelative(-7.0f)
                result.close()
                // This rectangle spans x 15 to 21 and y 12 to 14.
                result.moveTo(15.0f, 12.0f)
                result.horizontalLineToRelative(6.0f)
                result.verticalLineToRelative(2.0f)
                result.horizontalLineToRelative(-6.0f)
                result.close()
                // This outline starts at (3,18). It has corners rounded by 1.1 offsets, runs 6
                // across at y 20 and rises to y 8 at x 13.
                result.moveTo(3.0f, 18.0f)
                result.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                result.horizontalLineToRelative(6.0f)
                result.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                result.lineTo(13.0f, 8.0f)
                // This goes to (3,8) and down to (3,18), then closes. The outer outline spans x 3
                // to 13 and y 8 to 20.
                PathOutlines.lineDownClose(result, 3.0f, 8.0f, 10.0f)
                // The inner rectangle spans x 5 to 11 and y 10 to 18 and runs the other way round
                // from the outer outline. Under the default nonzero fill it becomes a hole,
                // leaving walls 2 wide.
                PathOutlines.moveAcrossDown(result, 5.0f, 10.0f, 6.0f, 8.0f)
                PathOutlines.lineDownClose(result, 5.0f, 18.0f, -8.0f)
                // This closed shape covers y 4 to 7. It is a 12 wide strip from x 2 to 14, topped
                // by a raised part between x 5 and 11.
                result.moveTo(10.0f, 4.0f)
                result.lineTo(6.0f, 4.0f)
                result.lineTo(5.0f, 5.0f)
                result.lineTo(2.0f, 5.0f)
                result.verticalLineToRelative(2.0f)
                result.horizontalLineToRelative(12.0f)
                result.lineTo(14.0f, 5.0f)
                result.horizontalLineToRelative(-3.0f)
                result.close()
                builder.addPath(
                    result.nodes, fill = color
                )
                // Built only when the cache is empty. Later passes skip the whole path above.
                deleteSweep = builder.build()
                // The built icon is stored so later runs skip building the path again.
                HistoryJvmForms._deleteSweep = deleteSweep
            }
            // Clearing is enabled only while count is positive.
            val clearHistoryAction = AppBar.Action(
                clearHistoryTitle,
                deleteSweep, null,
                this.onClearHistory,
                this.count > 0
            )
            // The three actions are passed in this order: select all, select inverse, clear
            // history.
            HistoryJvmForms.AppBarActions(
                HistoryJvmForms.EMPTY.addAll(
                    arrayOf(selectAllAction, selectInverseAction, clearHistoryAction).asList()
                ), composer1, 0
            )
        } else {
            // Keeps what the previous pass emitted, so the actions shown stay as they were.
            composer1.skipToGroupEnd()
        }
    }
}

/*
 * Draws the action-mode bar for bulk selection. The public function takes plain callbacks plus a
 * composer and runs the bar inside bulkRender with that composer. The changed argument is never
 * read. Every button calls straight back into the caller's callbacks, and this code holds no
 * selection state of its own.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.runtime.Composer
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import eu.kanade.presentation.browse.composeIn as bulkRender

/** The bar while manga are being selected, in the compiled form its lambdas call. */
object BulkSelectionToolbarKt {
    /** The count of [selected] manga; add them to the library (not while adding), select all, reverse; cancel leaves selection. */
    fun BulkSelectionToolbar(
        selected: Int, isRunning: Boolean, onToggle: () -> Unit, onAddFavorite: () -> Unit, onSelectAll: () -> Unit,
        onReverseSelection: () -> Unit, composer: Composer, changed: Int,
    ) = bulkRender(composer) {
        // The counter never drops below 1: zero selected shows 1, while 3 shows 3. Adding to the
        // library is turned off while isRunning is true, which blocks a second add during a
        // running one.
        AppBar(
            title = null,
            actionModeCounter = maxOf(selected, 1),
            onCancelActionMode = onToggle,
            actionModeActions = {
                AppBarActions(
                    persistentListOf(
                        AppBar.Action(stringResource(MR.strings.add_to_library), Icons.Outlined.FavoriteBorder, onClick = onAddFavorite, enabled = !isRunning),
                        AppBar.Action(stringResource(MR.strings.action_select_all), Icons.Outlined.SelectAll, onClick = onSelectAll),
                        AppBar.Action(stringResource(MR.strings.action_select_inverse), Icons.Outlined.FlipToBack, onClick = onReverseSelection),
                    ),
                )
            },
        )
    }
}

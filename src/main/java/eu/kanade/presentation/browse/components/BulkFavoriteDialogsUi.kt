/*
 * Builds the bulk-favorite UI from a BulkFavoriteScreenModel: the toolbar button that toggles
 * selection mode, three actions shown while selecting, and a dialog for manga already in the
 * library. Select all and invert act on the list the caller passes, while add to library calls
 * addFavorite with no list. All state changes happen in the model's methods; these functions only
 * read strings and wire clicks.
 */
package eu.kanade.presentation.browse.components

// Named apart from the dialogs' constant lambdas (ComposableSingletons$BulkFavoriteDialogsKt), whose class name this file's would take.

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The toolbar action that starts or ends choosing many manga. */
@Composable
fun bulkSelectionButton(isRunning: Boolean, toggleSelectionMode: () -> Unit): AppBar.AppBarAction =
    AppBar.Action(stringResource(MR.strings.action_bulk_select), Icons.Outlined.Checklist, onClick = toggleSelectionMode, enabled = !isRunning)

/** The actions while choosing: select all, invert, add the chosen ones to the library. */
@Composable
fun bulkSelectionActions(model: BulkFavoriteScreenModel, mangas: List<Manga>) = persistentListOf(
    AppBar.Action(stringResource(MR.strings.action_select_all), Icons.Outlined.SelectAll, onClick = { model.selectAll(mangas) }),
    AppBar.Action(stringResource(MR.strings.action_select_inverse), Icons.Outlined.FlipToBack, onClick = { model.reverseSelection(mangas) }),
    AppBar.Action(stringResource(MR.strings.add_to_library), Icons.Outlined.Favorite, onClick = model::addFavorite),
)

/** Asks whether to add the others when some chosen manga are in the library already. */
@Composable
fun BulkFavoriteDialogs(model: BulkFavoriteScreenModel, dialog: BulkFavoriteScreenModel.Dialog?) {
    // Only the AllowDuplicate dialog is drawn; a null or any other dialog draws nothing here.
    if (dialog !is BulkFavoriteScreenModel.Dialog.AllowDuplicate) return
    // The message lists the titles of manga already in the library, joined by joinToString's
    // default separator. Confirming adds the model's whole current selection, read when the button
    // is pressed. Dismissing and cancel both call dismissDialog.
    AlertDialog(
        onDismissRequest = model::dismissDialog,
        title = { Text(stringResource(MR.strings.are_you_sure)) },
        text = { Text(stringResource(MR.strings.bulk_in_library, dialog.mangas.joinToString { it.title })) },
        confirmButton = {
            TextButton(onClick = { model.addFavorite(model.state.value.selection) }) { Text(stringResource(MR.strings.add_to_library)) }
        },
        dismissButton = { TextButton(onClick = model::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

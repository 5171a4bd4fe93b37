/*
 * Shows the history list, wires its callbacks to HistoryScreenModel, and then shows a confirmation
 * dialog whenever the state holds one. Resume looks up the chapter in a coroutine and starts the
 * reader only when a chapter is found. Confirming runs the dialog's delete and then closes the
 * dialog; dismissing or cancelling only closes it.
 */
package eu.kanade.tachiyomi.ui.history

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import androidx.compose.runtime.collectAsState
import eu.kanade.presentation.history.HistoryScreen
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.library.openReader
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The History entry of the navigation: the reading history, with its delete and clear dialogs. */
class HistoryTab : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions, so its query
        // flow and selection persist.
        val screenModel = rememberScreenModel { HistoryScreenModel() }
        val state by screenModel.state.collectAsState()
        val context = LocalContext.current
        // getNextChapterId suspends, so resume taps run in this composition-bound scope; leaving
        // the composition cancels a lookup that has not finished.
        val scope = rememberCoroutineScope()
        HistoryScreen(
            state = state,
            navigateUp = navigator::pop,
            onSearchQueryChange = screenModel::updateSearchQuery,
            onClickResume = { mangaId ->
                scope.launch { screenModel.getNextChapterId(mangaId)?.let { context.openReader(mangaId, it) } }
            },
            onDialogChange = screenModel::setDialog,
            onToggleSelection = screenModel::toggleSelection,
            onSelectAll = screenModel::selectAll,
            onInvertSelection = screenModel::invertSelection,
            onClearSelection = screenModel::clearSelection,
        )
        // With no dialog set, the content ends here after the list has been drawn.
        val dialog = state.dialog ?: return
        // Both branches give a no-argument function: DeleteAll uses the model's method reference,
        // and Delete closes over the dialog's items.
        val onConfirm = when (dialog) {
            HistoryScreenModel.Dialog.DeleteAll -> screenModel::removeAllHistory
            is HistoryScreenModel.Dialog.Delete -> { { screenModel.removeFromHistory(dialog.history) } }
        }
        // The dialog closes right after onConfirm starts the delete; the delete runs in the
        // model's own scope, so closing the dialog does not stop it.
        AlertDialog(
            onDismissRequest = { screenModel.setDialog(null) },
            title = { Text(stringResource(MR.strings.are_you_sure)) },
            confirmButton = {
                TextButton(onClick = { onConfirm(); screenModel.setDialog(null) }) { Text(stringResource(MR.strings.action_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { screenModel.setDialog(null) }) { Text(stringResource(MR.strings.action_cancel)) }
            },
        )
    }
}

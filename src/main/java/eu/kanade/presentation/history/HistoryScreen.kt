/*
 * Shows reading history in a scaffold. While the state's list is null it shows a loading screen;
 * otherwise it shows a lazy column with a search field first and then one row per entry. Selection
 * is tracked only as ids in the state; this function finds the matching entries, which drive the
 * action-mode counter and the delete-selected dialog. Every change goes out through the callbacks:
 * search text, dialogs, selection changes and resuming, so the screen keeps no state of its own.
 */
package eu.kanade.presentation.history

import exh.recs.RecommendsScreenLambda
import android.text.format.DateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.components.AppBarLambda39
import eu.kanade.presentation.components.Body
import eu.kanade.tachiyomi.ui.history.HistoryScreenModel
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.history.model.HistoryWithRelations
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * The history list: a search field, one row per manga (its latest read chapter), selection by long click.
 * Clear history empties it all; while items are selected it removes those.
 */
@Composable
fun HistoryScreen(
    state: HistoryScreenModel.State,
    navigateUp: () -> Unit,
    onSearchQueryChange: (String?) -> Unit,
    onClickResume: (mangaId: Long) -> Unit,
    onDialogChange: (HistoryScreenModel.Dialog?) -> Unit,
    onToggleSelection: (HistoryWithRelations) -> Unit,
    onSelectAll: () -> Unit,
    onInvertSelection: () -> Unit,
    onClearSelection: () -> Unit,
) {
    // A null list stands for loading. An empty list still draws the search field.
    val list = state.list
    // Keeps list order and holds only ids found in the list. A null list gives an empty result and
    // a counter of 0.
    val selected = list.orEmpty().filter { it.id in state.selection }
    val clearTitle = stringResource(MR.strings.pref_clear_history)
    // The scaffold lambda's argument is passed on as the bar's scroll behavior. Clear-all only
    // opens the DeleteAll dialog, and it is enabled only while the list has entries.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(MR.strings.label_recent_manga),
                navigateUp = navigateUp,
                actions = {
                    AppBarActions(
                        persistentListOf(
                            AppBar.Action(clearTitle, Icons.Outlined.DeleteSweep, null, { onDialogChange(HistoryScreenModel.Dialog.DeleteAll) }, !list.isNullOrEmpty()),
                        ),
                    )
                },
                actionModeCounter = selected.size,
                onCancelActionMode = onClearSelection,
                // The app's selection actions: select all, invert, clear the selected entries' history.
                actionModeActions = HistorySelectionActions(
                    onSelectAll,
                    onInvertSelection,
                    { onDialogChange(HistoryScreenModel.Dialog.Delete(selected)) },
                    selected.size,
                ) as Any as @Composable RowScope.() -> Unit,
                scrollBehavior = it,
            )
        },
    ) { padding ->
        if (list == null) {
            // The content lambda returns here, so no list or search field is drawn while loading.
            LoadingScreen(Modifier.padding(padding))
            return@Scaffold
        }
        ScrollbarLazyColumn(contentPadding = padding) {
            // The fixed "search" key keeps the field's item stable as rows come and go. The
            // history rows are keyed by id and must not reuse this key.
            item(key = "search") {
                // A null query is shown as empty text, and each edit is handed to
                // onSearchQueryChange as is.
                OutlinedTextField(
                    value = state.searchQuery.orEmpty(),
                    onValueChange = onSearchQueryChange,
                    placeholder = { AppBarLambda39(null, 2).Body() },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // The ids must be unique, because lazy lists reject duplicate keys. With an empty
            // selection a tap goes through RecommendsScreenLambda(11, onClickResume); once
            // anything is selected a tap toggles the entry, just as a long click does.
            items(list, key = { it.id }) { item ->
                HistoryItem(
                    history = item,
                    onClick = { if (state.selection.isEmpty()) RecommendsScreenLambda(11, onClickResume as (Any?) -> Any?)(item) else onToggleSelection(item) },
                    onLongClick = { onToggleSelection(item) },
                    onClickDelete = { RecommendsScreenLambda(10, onDialogChange as (Any?) -> Any?)(item) },
                )
            }
        }
    }
}

/**
 * Draws one entry: its title, then its chapter number and relative read time, then a delete button
 * at the end.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HistoryItem(
    history: HistoryWithRelations,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onClickDelete: () -> Unit,
) {
    Row(
        modifier = Modifier
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the text take all the width the button leaves, which keeps the button at
        // the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(history.title, style = MaterialTheme.typography.titleSmall)
            // Whole numbers lose their ".0": 12.0 shows "12", while 12.5 stays "12.5".
            val number = history.chapterNumber.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
            // The time is relative to now. A null readAt is dropped from the line below.
            val readAt = history.readAt?.let { DateUtils.getRelativeTimeSpanString(it.time) }
            // Gives "Ch. 12 · 3 hours ago", or just "Ch. 12" when there is no read time.
            Text(listOfNotNull("Ch. $number", readAt).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
        }
        // The button has its own click, so deleting does not also fire the row's click or long
        // click.
        IconButton(onClick = onClickDelete) {
            Icon(Icons.Outlined.Delete, contentDescription = stringResource(MR.strings.action_delete))
        }
    }
}

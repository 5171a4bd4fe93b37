package eu.kanade.presentation.manga

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.manga.components.ChapterDownloadAction
import eu.kanade.presentation.manga.components.MangaActionRow
import eu.kanade.presentation.manga.components.MangaBottomActionMenu
import eu.kanade.presentation.manga.components.MangaChapterListItem
import eu.kanade.presentation.manga.components.MangaNotesSection
import eu.kanade.tachiyomi.ui.manga.ChapterList
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga details: the toolbar (selection count and actions while chapters are selected), the
 * info header with its action row and notes, and the chapter list; pulling down refreshes from
 * the source. Selected chapters get the bottom action menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MangaScreen(
    state: MangaScreenModel.State.Success,
    snackbarHostState: SnackbarHostState,
    onBackClicked: () -> Unit,
    onChapterClicked: (Chapter) -> Unit,
    onDownloadChapter: (List<ChapterList.Item>, ChapterDownloadAction) -> Unit,
    onAddToLibraryClicked: () -> Unit,
    onWebViewClicked: (() -> Unit)?,
    onRefresh: () -> Unit,
    onSearch: (String, Boolean) -> Unit,
    onCoverClicked: () -> Unit,
    onEditNotesClicked: () -> Unit,
    onNotesDismissed: () -> Unit,
    onSaveNotes: (String) -> Unit,
    onMultiBookmarkClicked: (List<Chapter>, Boolean) -> Unit,
    onMultiMarkAsReadClicked: (List<Chapter>, Boolean) -> Unit,
    onMultiDeleteClicked: (List<Chapter>) -> Unit,
    onChapterSelected: (ChapterList.Item, Boolean) -> Unit,
    onAllChapterSelected: (Boolean) -> Unit,
    onInvertSelection: () -> Unit,
) {
    val selected = state.selected
    val listState = rememberLazyListState()
    val headerState = remember { mutableFloatStateOf(0f) }
    Scaffold(
        topBar = {
            AppBar(
                title = state.manga.title,
                navigateUp = onBackClicked,
                actions = {
                    IconButton(onClick = onRefresh) { Icon(Icons.Outlined.Refresh, stringResource(tachiyomi.i18n.kmk.KMR.strings.action_update)) }
                },
                actionModeCounter = selected.size,
                onCancelActionMode = { onAllChapterSelected(false) },
                actionModeActions = {
                    IconButton(onClick = { onAllChapterSelected(true) }) {
                        Icon(Icons.Outlined.SelectAll, stringResource(MR.strings.action_select_all))
                    }
                    IconButton(onClick = onInvertSelection) {
                        Icon(Icons.Outlined.FlipToBack, stringResource(MR.strings.action_select_inverse))
                    }
                },
            )
        },
        bottomBar = {
            if (selected.isNotEmpty()) {
                MangaBottomActionMenu(
                    selected = selected,
                    onBookmarkClicked = onMultiBookmarkClicked,
                    onMarkAsReadClicked = onMultiMarkAsReadClicked,
                    onDownloadActionClicked = { onDownloadChapter(selected, it) },
                    onDeleteClicked = { onMultiDeleteClicked(selected.map { it.chapter }) },
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { contentPadding ->
        PullToRefreshBox(
            isRefreshing = state.isRefreshingData,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize().padding(top = contentPadding.calculateTopPadding()),
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding()),
            ) {
                item(key = "info") {
                    MangaInfoBoxItem(
                        alpha = 0.dp,
                        success = state,
                        onCoverClick = onCoverClicked,
                        onTitleLongClick = onSearch,
                        onTitleClick = {},
                        onShareClick = {},
                        onSearchClick = { onSearch(it, false) },
                        headerState = headerState,
                    )(this)
                }
                item(key = "actions") {
                    MangaActionRow(
                        favorite = state.manga.favorite,
                        trackingCount = state.trackingCount,
                        nextUpdate = null,
                        isUserIntervalMode = state.manga.fetchInterval < 0,
                        onAddToLibraryClicked = onAddToLibraryClicked,
                        onWebViewClicked = onWebViewClicked,
                        onWebViewLongClicked = null,
                        onTrackingClicked = {},
                        onEditIntervalClicked = null,
                        onEditCategory = null,
                        onMergeClicked = null,
                        state.manga.status,
                        state.manga.fetchInterval,
                    )
                }
                item(key = "notes") {
                    MangaNotesSection(
                        state.manga.notes, state.dialog == MangaScreenModel.Dialog.EditNotes, onEditNotesClicked, onNotesDismissed, onSaveNotes,
                    )
                }
                item(key = "header") {
                    Text(
                        stringResource(MR.strings.chapters_title) + " (${state.chapters.size})",
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(16.dp),
                    )
                }
                items(state.chapters, key = { it.id }) { item ->
                    MangaChapterListItem(
                        item = item,
                        selectionMode = selected.isNotEmpty(),
                        onClick = {
                            if (selected.isNotEmpty()) onChapterSelected(item, !item.selected) else onChapterClicked(item.chapter)
                        },
                        onLongClick = { onChapterSelected(item, !item.selected) },
                        onDownloadClick = { onDownloadChapter(listOf(item), it) },
                    )
                }
            }
        }
    }
}

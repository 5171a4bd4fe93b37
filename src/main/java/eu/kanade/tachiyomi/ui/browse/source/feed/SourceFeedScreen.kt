/*
 * Shows one source's feed screen and the dialogs that go with it. Content creates two screen
 * models: the feed model, which owns the rows, the search query and the add or delete dialog, and
 * a separate bulk-favorite model, which owns multi-select and its own dialogs. Clicks on rows,
 * saved searches and the search field either push a BrowseSourceScreen for this source or call
 * into one of the two models. The dialogs are drawn after the feed and read the dialog fields of
 * each model's state.
 */
package eu.kanade.tachiyomi.ui.browse.source.feed

import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.SourceFeedUI
import eu.kanade.presentation.browse.components.BulkFavoriteDialogs
import eu.kanade.presentation.browse.SourceFeedScreen
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.feed.DeleteFeedDialog
import eu.kanade.tachiyomi.ui.browse.getMangaState
import eu.kanade.tachiyomi.ui.browse.openManga
import eu.kanade.tachiyomi.ui.browse.source.browse.BrowseSourceScreen
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A source's landing page: its listings and saved searches as rows, a search field, and choosing many manga. */
class SourceFeedScreen(private val sourceId: Long) : Screen() {

    /**
     * Rebuilds whenever either model's state changes. The feed state is read through a delegate,
     * and the bulk state is kept as a State object.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Voyager keeps this model for the life of the screen, so recomposition does not reload
        // the feed.
        val model = rememberScreenModel { SourceFeedScreenModel(sourceId) }
        // The tag keeps the bulk model separate from the feed model held by the same screen.
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        val state by model.state.collectAsState()
        // It is kept as a State rather than delegated, so the click lambdas below read the
        // selection mode at the moment of the click, not at composition.
        val bulkState = bulk.state.collectAsState()
        // While selection mode is on, a tap adds or removes the manga from the selection instead
        // of opening it.
        val onClickManga: (Manga) -> Unit = { if (bulkState.value.selectionMode) bulk.toggleSelection(it) else openManga(navigator, it) }
        // Only saved-search rows open a listing with their stored query; the Browse and Latest
        // rows have their own callbacks.
        val onClickSavedSearch: (SourceFeedUI) -> Unit = { if (it is SourceFeedUI.SourceSavedSearch) navigator.push(BrowseSourceScreen(sourceId, it.savedSearch.query)) }
        // A long press only offers deletion for saved-search rows, so the Browse and Latest rows
        // can never be removed.
        val onLongClickFeed: (SourceFeedUI) -> Unit = { if (it is SourceFeedUI.SourceSavedSearch) model.openDeleteDialog(it.feed) }
        // Submitting a search always opens the source's listing with that text, whatever the feed
        // shows.
        val onClickSearch: (String) -> Unit = { navigator.push(BrowseSourceScreen(sourceId, it)) }
        // Typing only updates the stored query; nothing is searched until the query is submitted.
        val onSearchQueryChange: (String?) -> Unit = model::search
        // The preference object is looked up once; the incognito click below flips its stored
        // value each time.
        val incognito = remember { Injekt.get<PreferenceStore>().getBoolean("incognito_mode", false) }
        // The item list and loading flag come from the feed model, whose rows start without
        // results and are filled in when every row's request has finished.
        SourceFeedScreen(
            model.source.name, state.isLoading, state.items, false,
            onFabClick = model::openAddDialog, onClickBrowse = { navigator.push(BrowseSourceScreen(sourceId, null)) },
            onClickLatest = { navigator.push(BrowseSourceScreen(sourceId, null, latest = true)) },
            onClickSavedSearch = onClickSavedSearch, onClickDelete = onLongClickFeed, onClickManga = onClickManga, onClickSearch = onClickSearch,
            searchQuery = state.searchQuery, onSearchQueryChange = onSearchQueryChange, getMangaState = SourceFeedMangaStateLambda(),
            navigateUp = navigator::pop, onWebViewClick = null, onSourceSettingClick = null,
            onSortFeedClick = null, onIncognitoClick = { incognito.set(!incognito.get()) }, onLongClickFeed = onLongClickFeed,
            bulkFavoriteScreenModel = bulk, composer = currentComposer, changed = 0,
        )
        // The bulk model's dialog, if it has one, is drawn over the feed.
        BulkFavoriteDialogs(bulk, bulkState.value.dialog)
        // Drawn last, so the add or delete feed dialog sits above everything else.
        SourceFeedDialogs(model, state.dialog)
    }
}

/**
 * Shows at most one dialog at a time, chosen by the feed state's dialog field.
 */
@Composable
private fun SourceFeedDialogs(model: SourceFeedScreenModel, dialog: SourceFeedScreenModel.Dialog?) {
    // The when covers both dialog types and null, so adding a dialog type means adding a branch
    // here.
    when (dialog) {
        is SourceFeedScreenModel.Dialog.AddFeed -> AlertDialog(
            onDismissRequest = model::dismissDialog,
            title = { Text(stringResource(MR.strings.feed_add)) },
            text = {
                Column {
                    // With no saved searches for this source, a message replaces the options.
                    if (dialog.options.isEmpty()) Text(stringResource(MR.strings.no_saved_searches))
                    // Choosing a search inserts a feed row and closes the dialog. The new row
                    // reaches the list through the model's database flow, not through this click.
                    dialog.options.forEach { search ->
                        TextButton(onClick = { model.createFeed(search); model.dismissDialog() }) { Text(search.name) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = model::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) } },
        )
        is SourceFeedScreenModel.Dialog.DeleteFeed -> DeleteFeedDialog({ model.deleteFeed(dialog.feed) }, model::dismissDialog)
        null -> {}
    }
}

/** Opens the listing of a source from anywhere, e.g. a recommendation search. */
fun Navigator.openSourceSearch(sourceId: Long, query: String) = push(BrowseSourceScreen(sourceId, query))

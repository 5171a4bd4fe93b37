/*
 * Compose UI for the global feed and its reorder screen, both driven by FeedScreenModel. Each
 * screen collects the model's state and turns its dialog slot into a dialog through FeedDialogs.
 * The callbacks passed to the presentation components take untyped arguments and cast them back to
 * a feed, a source or a saved search. Adding a feed takes two steps: the source picker opens the
 * saved-search picker, and that choice creates the row and closes the dialog.
 */
package eu.kanade.tachiyomi.ui.browse.feed

import androidx.compose.runtime.getValue
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.FeedAddSearchDialog
import eu.kanade.presentation.browse.FeedScreenComposableLambda
import eu.kanade.presentation.browse.feedListingName
import exh.util.toImmutableList
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import eu.kanade.presentation.browse.FeedItemUI
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.source.browse.BrowseSourceScreen
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The global feed's rows: title, source and results. A row's header opens its saved search, or the source's listing it shows;
 * a long press asks to remove the row.
 */
@Composable
fun FeedScreen(model: FeedScreenModel, onClickManga: (Manga) -> Unit, onLongClickManga: (Manga) -> Unit, selection: List<Manga>) {
    val navigator = LocalNavigator.currentOrThrow
    val state by model.state.collectAsState()
    FeedDialogs(model, state.dialog)
    // The row hands over its FeedSavedSearch, so the cast holds only for arguments of that type.
    val onClickDelete: (Any?) -> Unit = { model.openDeleteDialog(it as FeedSavedSearch) }
    // Only a catalogue source can be browsed, so a row whose source is missing does nothing. The
    // search argument must be a non-null SavedSearch for the cast.
    val onClickSavedSearch: (Any?, Any?) -> Unit = { source, search ->
        if (source is CatalogueSource) navigator.push(BrowseSourceScreen(source.id, (search as SavedSearch).query))
    }
    // Opens the latest listing when the source has one, else popular, the same choice results
    // makes for a row without a saved search.
    val onClickSource: (Any?) -> Unit = { source ->
        if (source is CatalogueSource) navigator.push(BrowseSourceScreen(source.id, null, latest = source.supportsLatest))
    }
    // Drawing is left to the presentation FeedScreen, which gets the state, the callbacks and the
    // selection converted to a persistent list.
    eu.kanade.presentation.browse.FeedScreen(
        state, PaddingValues(), onClickSavedSearch, onClickSource, onClickDelete, onClickManga, onLongClickManga,
        selection.toAbstractPersistentList(), {}, SourceFeedMangaStateLambda(), currentComposer, 0,
    )
}

/**
 * Builds a persistent copy of the selection and casts it to the concrete list type that the
 * presentation FeedScreen takes.
 */
private fun List<Manga>.toAbstractPersistentList() =
    persistentListOf<Manga>().addAll(this) as kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList<Manga>

/**
 * A saved-search row is titled by the search's name; a listing row is titled by feedListingName of
 * its source.
 */
@Composable
fun feedTitle(item: FeedItemUI) = item.savedSearch?.name ?: feedListingName(item.source)

@Composable
private fun FeedDialogs(model: FeedScreenModel, dialog: FeedScreenModel.Dialog?) {
    // Both feed screens use this, so adding and deleting behave the same on each.
    when (dialog) {
        is FeedScreenModel.Dialog.AddFeed -> {
            // Picking a source replaces this dialog with the saved-search picker instead of
            // stacking a second dialog.
            val onClickAdd: (Any?) -> Unit = { model.openAddSearchDialog(it as CatalogueSource) }
            FeedScreenComposableLambda(dialog.options.toImmutableList(), model::dismissDialog, onClickAdd, 0, 8).invoke(currentComposer, 0)
        }
        is FeedScreenModel.Dialog.AddFeedSearch -> FeedAddSearchDialog(dialog.source, dialog.options.toImmutableList(), model::dismissDialog) { source, search ->
            model.createFeed(source, search)
            // createFeed only launches the insert, so the dialog closes without waiting; the new
            // row appears when the feed collector sees the table change.
            model.dismissDialog()
        }
        is FeedScreenModel.Dialog.DeleteFeed -> DeleteFeedDialog({ model.deleteFeed(dialog.feed) }, model::dismissDialog)
        // With no dialog open, nothing is drawn.
        null -> {}
    }
}

/** Asks before a feed row is removed (the global feed's and a source's own). */
@Composable
fun DeleteFeedDialog(onDelete: () -> Unit, onDismiss: () -> Unit) {
    // Confirming calls onDelete and then onDismiss; the dialog holds no state, so the caller
    // decides what deleting does.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(MR.strings.feed_delete)) },
        confirmButton = { TextButton(onClick = { onDelete(); onDismiss() }) { Text(stringResource(MR.strings.action_delete)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/** Reorders and removes the rows of the global feed. */
class FeedOrderScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // This screen builds its own FeedScreenModel; its moves and deletes go to the same table
        // that the feed collects.
        val model = rememberScreenModel { FeedScreenModel() }
        val state by model.state.collectAsState()
        Scaffold(topBar = { AppBar(title = stringResource(KMR.strings.action_sort_feed), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            val onClickDelete: (Any?) -> Unit = { model.openDeleteDialog(it as FeedSavedSearch) }
            // The move callback gets the row's FeedSavedSearch and true to move up, false to move
            // down.
            val onClickMove: (Any?, Any?) -> Unit = { feed, up -> model.moveFeed(feed as FeedSavedSearch, up as Boolean) }
            Box(Modifier.padding(padding)) { FeedScreenComposableLambda(state, onClickDelete, onClickMove, 0, 5).invoke(currentComposer, 0) }
            // Drawn inside the scaffold content so the delete confirmation works on this screen
            // too.
            FeedDialogs(model, state.dialog)
        }
    }
}

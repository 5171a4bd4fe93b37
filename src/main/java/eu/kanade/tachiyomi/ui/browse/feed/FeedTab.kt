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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import eu.kanade.presentation.browse.FeedItemUI
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.CatalogueSource
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/** The global feed's rows: title, source and results; a long press asks to remove the row. */
@Composable
fun FeedScreen(model: FeedScreenModel, onClickManga: (Manga) -> Unit, onLongClickManga: (Manga) -> Unit, selection: List<Manga>) {
    val state by model.state.collectAsState()
    FeedDialogs(model, state.dialog)
    val onClickDelete: (Any?) -> Unit = { model.openDeleteDialog(it as FeedSavedSearch) }
    eu.kanade.presentation.browse.FeedScreen(
        state, PaddingValues(), { _: Any?, _: Any? -> }, { _: Any? -> }, onClickDelete, onClickManga, onLongClickManga,
        selection.toPersistentListShim(), {}, FeedTabKtExternalSyntheticLambda16(), currentComposer, 0,
    )
}

private fun List<Manga>.toPersistentListShim() =
    persistentListOf<Manga>().addAll(this) as kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList<Manga>

@Composable
fun feedTitle(item: FeedItemUI) = item.savedSearch?.name ?: feedListingName(item.source)

@Composable
private fun FeedDialogs(model: FeedScreenModel, dialog: FeedScreenModel.Dialog?) {
    when (dialog) {
        is FeedScreenModel.Dialog.AddFeed -> {
            val onClickAdd: (Any?) -> Unit = { model.openAddSearchDialog(it as CatalogueSource) }
            FeedScreenComposableLambda(dialog.options.toImmutableList(), model::dismissDialog, onClickAdd, 0, 8).invoke(currentComposer, 0)
        }
        is FeedScreenModel.Dialog.AddFeedSearch -> FeedAddSearchDialog(dialog.source, dialog.options.toImmutableList(), model::dismissDialog) { source, search ->
            model.createFeed(source, search)
            model.dismissDialog()
        }
        is FeedScreenModel.Dialog.DeleteFeed -> AlertDialog(
            onDismissRequest = model::dismissDialog,
            title = { Text(stringResource(MR.strings.feed_delete)) },
            confirmButton = {
                TextButton(onClick = { model.deleteFeed(dialog.feed); model.dismissDialog() }) { Text(stringResource(MR.strings.action_delete)) }
            },
            dismissButton = { TextButton(onClick = model::dismissDialog) { Text(stringResource(MR.strings.action_cancel)) } },
        )
        null -> {}
    }
}

/** Reorders and removes the rows of the global feed. */
class FeedOrderScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { FeedScreenModel() }
        val state by model.state.collectAsState()
        Scaffold(topBar = { AppBar(title = stringResource(KMR.strings.action_sort_feed), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            val onClickDelete: (Any?) -> Unit = { model.openDeleteDialog(it as FeedSavedSearch) }
            val onClickMove: (Any?, Any?) -> Unit = { feed, up -> model.moveFeed(feed as FeedSavedSearch, up as Boolean) }
            Box(Modifier.padding(padding)) { FeedScreenComposableLambda(state, onClickDelete, onClickMove, 0, 5).invoke(currentComposer, 0) }
            FeedDialogs(model, state.dialog)
        }
    }
}

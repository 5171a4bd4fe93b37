/*
 * A paged list of one source's manga, with bulk selection and saving of the search. The model
 * fetches page after page into one growing list, guarded by a loading flag. The screen asks for
 * the next page when the last item is composed and the source reported more pages. A long press
 * enters selection mode through BulkFavoriteScreenModel, and taps then toggle selection instead of
 * opening the manga. The save action appears only for a non-blank query and stores it as a saved
 * search for the feed.
 */
package eu.kanade.tachiyomi.ui.browse.source.browse

import androidx.compose.runtime.getValue
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.components.BulkFavoriteDialogs
import eu.kanade.presentation.browse.components.bulkSelectionActions
import eu.kanade.presentation.browse.components.bulkSelectionButton
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.getMangaState
import eu.kanade.tachiyomi.ui.browse.openManga
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tachiyomi.data.Database
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A source's listing page by page: a search for [query], else its latest or popular manga. */
class BrowseSourceScreen(private val sourceId: Long, private val query: String?, private val latest: Boolean = false) : Screen() {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { BrowseSourceScreenModel(sourceId, query, latest) }
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        val state by model.state.collectAsState()
        val bulkState by bulk.state.collectAsState()
        // listOfNotNull drops the save action when the query is null or blank, so a listing shows
        // only the bulk button.
        val actions = listOfNotNull(
            bulkSelectionButton(bulkState.isRunning, bulk::toggleSelectionMode),
            AppBar.Action(stringResource(MR.strings.action_save_search), Icons.Outlined.Save, onClick = model::saveSearch)
                .takeIf { !query.isNullOrBlank() },
        ).toPersistentList()
        Scaffold(
            topBar = {
                AppBar(
                    title = model.source.name,
                    subtitle = query ?: stringResource(if (latest) MR.strings.latest else MR.strings.popular),
                    navigateUp = navigator::pop,
                    actions = { AppBarActions(actions) },
                    actionModeCounter = if (bulkState.selectionMode) bulkState.selection.size.coerceAtLeast(1) else 0,
                    onCancelActionMode = bulk::toggleSelectionMode,
                    actionModeActions = { AppBarActions(bulkSelectionActions(bulk, state.mangas)) },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            ScrollbarLazyColumn(contentPadding = padding) {
                itemsIndexed(state.mangas, key = { _, m -> m.id }) { i, m ->
                    if (i == state.mangas.lastIndex && state.hasNextPage) LaunchedEffect(i) { model.loadNextPage() }
                    val manga by getMangaState(m)
                    // Selection is matched by id, so a changed copy of the same manga still shows
                    // as selected.
                    val selected = bulkState.selection.any { it.id == manga.id }
                    ListItem(
                        headlineContent = { Text(manga.title) },
                        trailingContent = { if (manga.favorite) Icon(Icons.Outlined.CollectionsBookmark, stringResource(MR.strings.in_library)) },
                        colors = if (selected) ListItemDefaults.colors(MaterialTheme.colorScheme.primaryContainer) else ListItemDefaults.colors(),
                        modifier = Modifier.fillMaxWidth().combinedClickable(
                            onClick = { if (bulkState.selectionMode) bulk.toggleSelection(manga) else openManga(navigator, manga) },
                            onLongClick = {
                                if (!bulkState.selectionMode) bulk.toggleSelectionMode()
                                bulk.toggleSelection(manga)
                            },
                        ),
                    )
                }
                // hasNextPage starts true, so "no results" shows only once the source has reported
                // no more pages with nothing loaded, never while the first page is in flight.
                if (state.mangas.isEmpty() && !state.hasNextPage) {
                    item { Column(Modifier.padding(16.dp)) { Text(stringResource(MR.strings.no_results_found)) } }
                }
            }
        }
        // The bulk dialogs are drawn outside the scaffold, over the whole screen.
        BulkFavoriteDialogs(bulk, bulkState.dialog)
    }
}

class BrowseSourceScreenModel(
    sourceId: Long,
    private val query: String?,
    private val latest: Boolean,
    private val db: Database = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<BrowseSourceScreenModel.State>(State()) {

    /**
     * The source must be an installed catalogue source, or the cast throws when the model is
     * created.
     */
    val source = Injekt.get<SourceManager>().get(sourceId) as CatalogueSource

    init {
        // The first page is requested as soon as the model exists, so the screen never waits on
        // the UI to start loading.
        loadNextPage()
    }

    fun loadNextPage() {
        // The flag is set before the coroutine starts, so a second call arriving before the fetch
        // ends returns here.
        if (state.value.loading) return
        // page starts at 0, so the first call fetches page 1.
        val page = state.value.page + 1
        mutableState.update { it.copy(loading = true) }
        screenModelScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    when {
                        // A query takes precedence over latest, and a non-null empty query still
                        // runs as a search.
                        query != null -> source.getSearchManga(page, query)
                        latest -> source.getLatestUpdates(page)
                        else -> source.getPopularManga(page)
                    }
                }
            }.getOrNull()
            val mangas = result?.let { mangaRepository.networkToLocal(it.mangas, source.id) }.orEmpty()
            // On failure nothing is added, but the page number still advances and hasNextPage
            // becomes false, so paging stops. For example, if page 3 fails, the state ends with
            // page 3, no next page and loading off.
            mutableState.update {
                it.copy(mangas = it.mangas + mangas, page = page, hasNextPage = result?.hasNextPage == true, loading = false)
            }
        }
    }

    /** Keeps the search under its query as name, to add to a feed. */
    fun saveSearch() = screenModelScope.launch(Dispatchers.IO) {
        // The action that calls this is built only for a non-blank query, so query is non-null
        // here.
        db.saved_searchQueries.insert(source.id, query!!, query, null)
    }

    data class State(val mangas: List<Manga> = emptyList(), val page: Int = 0, val hasNextPage: Boolean = true, val loading: Boolean = false)
}

/*
 * Shows recommendations for one manga in two screens. RecommendsScreen lists each service's first
 * page, and BrowseRecommendsScreen pages through one service; both turn a tapped title into a
 * search of the manga's own source. RecommendsScreenModel loads the manga by id and marks every
 * service Loading. It then asks the services one after another, replacing each entry with Success
 * or Error as it finishes. The paging screen builds a Pager over RecommendationPages, which reads
 * the manga again on each load. Both screens keep a bulk model under the tag "bulk" and mirror its
 * state flow into a local Compose state.
 */
package exh.recs

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.compose.collectAsLazyPagingItems
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.openSourceSearch
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.SearchScreenModel
import exh.recs.sources.RecommendationApiPagingSource
import exh.recs.sources.RecommendationPagingSource
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.manga.model.Manga
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The recommendations for one manga, one row per recommendation service, through the app's search content
 * (BrowseRecommendsScreenLambda4 body 3): a service's title opens its full listing, a result searches the manga's
 * source for it.
 */
class RecommendsScreen(private val args: Args) : Screen() {

    /**
     * Content casts args to SingleSourceManga, which this constructor builds from the two ids.
     */
    constructor(mangaId: Long, sourceId: Long) : this(SingleSourceManga(mangaId, sourceId))

    sealed interface Args

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val source = args as SingleSourceManga
        // rememberScreenModel keeps one model for the screen, so the fetch in its init runs once
        // and not on every recomposition.
        val model = rememberScreenModel { RecommendsScreenModel(source) }
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        // Starts from the bulk model's current state so the first frame has a value; the effect
        // below keeps it updated and restarts only if bulk changes.
        val bulkState = remember { mutableStateOf(bulk.state.value) }
        LaunchedEffect(bulk) { bulk.state.collect { bulkState.value = it } }
        val state by model.state.collectAsState()
        // Always opens the full listing with isExternalSource set to true.
        val onClickSource: (Any?) -> Unit = { navigator.push(BrowseRecommendsScreen(source, it as RecommendationPagingSource, true)) }
        // Searches by title in the source from the screen's args, since a recommendation has no
        // database id to open.
        val onClickItem: (Any?) -> Unit = { navigator.openSourceSearch(source.sourceId, (it as Manga).title) }
        Scaffold(topBar = { AppBar(title = model.manga?.title, subtitle = stringResource(SYMR_REC), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            BrowseRecommendsScreenLambda4(state, RecommendsScreenLambda4(), onClickSource, onClickItem, onClickItem, source.sourceId, bulkState)(padding, currentComposer, 0)
        }
    }

    private companion object {
        val SYMR_REC = tachiyomi.i18n.sy.SYMR.strings.rec_search_short
    }
}

/** Asks each recommendation service for the manga like this one: loading, then its first page or its failure. */
class RecommendsScreenModel(
    private val args: SingleSourceManga,
    private val sources: List<RecommendationPagingSource> = listOf(RecommendationApiPagingSource()),
) : StateScreenModel<SearchScreenModel.State>(SearchScreenModel.State()) {

    /**
     * Compose state, so the title bar recomposes once init has loaded the manga; only this model
     * can set it.
     */
    var manga by mutableStateOf<Manga?>(null)
        private set

    init {
        screenModelScope.launch {
            // If the manga is missing, the launch ends here and the state keeps no source entries.
            val manga = Injekt.get<MangaRepository>().getMangaById(args.mangaId) ?: return@launch
            this@RecommendsScreenModel.manga = manga
            // Every source is marked Loading before any request, so all rows appear at once.
            mutableState.update { SearchScreenModel.State(sources.associateWith { RecommendationItemResult.Loading }.toPersistentMap()) }
            // Sources are asked in list order, one after another; each waits for the one before it
            // to finish.
            sources.forEach { source ->
                val result = try {
                    // Only page 1 is fetched here; later pages belong to the full listing.
                    RecommendationItemResult.Success(source.requestNextPage(manga, 1).mangas.map { it.toRecommendation(args.sourceId) })
                } catch (e: Exception) {
                    RecommendationItemResult.Error(e)
                }
                // Copies the current map and replaces only this source's entry; update retries if
                // the state changed meanwhile, so no other entry is lost.
                mutableState.update { SearchScreenModel.State(it.filteredItems.toMap().plus(source to result).toPersistentMap()) }
            }
        }
    }
}

/** A recommended title, not in the database: it only names what to search the manga's source for. */
private fun SManga.toRecommendation(sourceId: Long) = Manga(id = -1, source = sourceId, url = url, title = title, thumbnailUrl = thumbnail_url)

/**
 * One recommendation service's full listing for the manga of [args], page by page, under the app's listing toolbar
 * (BrowseRecommendsScreenLambda4 body 0); a result searches the manga's source for it. A service outside the app
 * ([isExternalSource]) offers no bulk selection.
 */
class BrowseRecommendsScreen(
    private val args: SingleSourceManga,
    private val recommendationSource: RecommendationPagingSource,
    val isExternalSource: Boolean,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // The display mode starts from the library preference, read once when the model is
        // created.
        val model = rememberScreenModel { BrowseRecommendsScreenModel(recommendationSource, Injekt.get<LibraryPreferences>().displayMode().get()) }
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        val bulkState = remember { mutableStateOf(bulk.state.value) }
        LaunchedEffect(bulk) { bulk.state.collect { bulkState.value = it } }
        // Remembered so recomposition keeps one Pager; the page size of 20 is only a hint, because
        // each load returns whatever the service sends.
        val pages = remember {
            Pager(PagingConfig(pageSize = 20)) { RecommendationPages(args.mangaId, args.sourceId, recommendationSource) }.flow
        }.collectAsLazyPagingItems()
        // The toolbar gets the bulk model and the loaded pages, which the selection callbacks
        // read.
        Scaffold(topBar = { BrowseRecommendsScreenLambda4(bulk, pages, navigator, model, bulkState, context, this, 0)(it, currentComposer, 0) }) { padding ->
            LazyColumn(contentPadding = padding) {
                // Reading pages[index] lets paging load further pages as the list nears its end; a
                // null entry is a placeholder and draws no row.
                items(pages.itemCount) { index ->
                    val manga = pages[index] ?: return@items
                    TextPreferenceWidget(title = manga.title, onPreferenceClick = { navigator.openSourceSearch(args.sourceId, manga.title) })
                }
            }
        }
    }
}

/** The service's pages for the manga [mangaId], from page 1 while it says more follow. */
private class RecommendationPages(
    private val mangaId: Long,
    private val sourceId: Long,
    private val source: RecommendationPagingSource,
) : PagingSource<Int, Manga>() {
    /**
     * No refresh key, so a refresh starts again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Manga>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Manga> = try {
        // The first load has no key, so it asks for page 1.
        val page = params.key ?: 1
        // The manga is read again for every page; if it is missing, the !! throws and the catch
        // below turns that into LoadResult.Error.
        val manga = Injekt.get<MangaRepository>().getMangaById(mangaId)!!
        val result = source.requestNextPage(manga, page)
        // There is no previous key, so the list only grows forward. The next key is page + 1 while
        // hasNextPage holds: page 3 with more to come gives key 4, and otherwise paging stops.
        LoadResult.Page(result.mangas.map { it.toRecommendation(sourceId) }, null, if (result.hasNextPage) page + 1 else null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

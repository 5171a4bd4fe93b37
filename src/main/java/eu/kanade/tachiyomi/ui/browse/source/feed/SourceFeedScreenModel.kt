/*
 * Builds the feed for one source and keeps it in step with the database. On creation, the model
 * watches this source's feed rows. Each time they change, it rebuilds the item list: Browse,
 * Latest if the source supports it, then one row per feed whose saved search still exists. It
 * publishes that list without results, then fetches the first page for every row at once and
 * publishes the list again with the results. Adding or deleting a feed only writes to the
 * database, and the watcher updates the list.
 */
package eu.kanade.tachiyomi.ui.browse.source.feed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.browse.SourceFeedUI
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.SourceManager
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tachiyomi.data.Database
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One source's feed: its popular and latest listings, then the saved searches added to it. */
class SourceFeedScreenModel(
    val sourceId: Long,
    private val db: Database = Injekt.get(),
    sourceManager: SourceManager = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<SourceFeedState>(SourceFeedState()) {

    /**
     * The source id must name a CatalogueSource; for any other source, or none, the cast throws
     * and the model cannot be built.
     */
    val source = sourceManager.get(sourceId) as CatalogueSource

    /**
     * Starts watching as soon as the model exists. The coroutine ends with screenModelScope.
     */
    init {
        screenModelScope.launch {
            // collectLatest cancels an unfinished load when the feed rows change again, so results
            // for an old list never overwrite a newer one.
            db.feed_saved_searchQueries.selectBySource(sourceId, ::FeedSavedSearch).asFlow().mapToList(Dispatchers.IO).collectLatest { feeds ->
                val searches = withContext(Dispatchers.IO) { db.saved_searchQueries.selectBySource(sourceId).executeAsList() }
                // The order is fixed: Browse, then Latest, then the feeds in query order. A feed
                // whose saved search is no longer found is dropped.
                val items = listOfNotNull(
                    SourceFeedUI.Browse(null),
                    SourceFeedUI.Latest(null).takeIf { source.supportsLatest },
                ) + feeds.mapNotNull { feed -> searches.find { it.id == feed.savedSearch }?.let { SourceFeedUI.SourceSavedSearch(feed, it, null) } }
                // The rows appear at once with no results, and the loading flag is cleared before
                // any request has finished.
                mutableState.update { it.copy(items = items.toImmutableList(), isLoading = false) }
                // All rows load concurrently, and awaitAll waits for the slowest one, so every
                // row's results appear together.
                val loaded = items.map { item -> async { item.withResults(load(item)) } }.awaitAll()
                // Replaces the whole list, so the rows keep the order built above.
                mutableState.update { it.copy(items = loaded.toImmutableList()) }
            }
        }
    }

    /**
     * A failing request gives that row an empty result instead of failing the other rows' loads.
     */
    private suspend fun load(item: SourceFeedUI) = try {
        // Only the first page is fetched for each row.
        val page = withContext(Dispatchers.IO) {
            // A saved search without a query searches with an empty string.
            when (item) {
                is SourceFeedUI.Browse -> source.getPopularManga(1)
                is SourceFeedUI.Latest -> source.getLatestUpdates(1)
                is SourceFeedUI.SourceSavedSearch -> source.getSearchManga(1, item.savedSearch.query.orEmpty())
            }
        }
        // The fetched manga are passed through the repository with this source's id, and what it
        // returns is the row's result.
        mangaRepository.networkToLocal(page.mangas, source.id)
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Runs the query synchronously on the caller's thread.
     */
    fun getSavedSearches(): List<SavedSearch> = db.saved_searchQueries.selectBySource(sourceId).executeAsList()

    /**
     * The options are the saved searches as they are when the dialog opens; later changes do not
     * reach an open dialog.
     */
    fun openAddDialog() = mutableState.update { it.copy(dialog = Dialog.AddFeed(getSavedSearches())) }

    fun openDeleteDialog(feed: FeedSavedSearch) = mutableState.update { it.copy(dialog = Dialog.DeleteFeed(feed)) }

    fun dismissDialog() = mutableState.update { it.copy(dialog = null) }

    /**
     * The insert runs on the IO dispatcher. The state is not touched here; the feed flow picks up
     * the new row.
     */
    fun createFeed(savedSearch: SavedSearch) = screenModelScope.launch(Dispatchers.IO) {
        db.feed_saved_searchQueries.insert(sourceId, savedSearch.id, false)
    }

    /**
     * As with createFeed, the row disappears from the list through the feed flow.
     */
    fun deleteFeed(feed: FeedSavedSearch) = screenModelScope.launch(Dispatchers.IO) {
        db.feed_saved_searchQueries.deleteById(feed.id)
    }

    /**
     * Only the query text is stored; the screen handles submitting it.
     */
    fun search(query: String?) = mutableState.update { it.copy(searchQuery = query) }

    /**
     * The one dialog the screen shows, or none when the state holds null.
     */
    sealed interface Dialog {
        /**
         * The saved searches offered for a new feed.
         */
        data class AddFeed(val options: List<SavedSearch>) : Dialog
        /**
         * The feed a long press asked to delete.
         */
        data class DeleteFeed(val feed: FeedSavedSearch) : Dialog
    }
}

/**
 * isLoading starts true and becomes false on the first emission of feed rows, even before any
 * results arrive.
 */
data class SourceFeedState(
    val searchQuery: String? = null,
    val items: ImmutableList<SourceFeedUI> = persistentListOf(),
    val isLoading: Boolean = true,
    val dialog: SourceFeedScreenModel.Dialog? = null,
)

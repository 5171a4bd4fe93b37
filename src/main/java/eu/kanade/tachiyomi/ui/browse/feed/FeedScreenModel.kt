/*
 * Keeps the global feed's rows and its open dialog as screen state. The collector started in init
 * re-reads the feed table on every change. It first publishes each row with its source and saved
 * search but no results, so the rows show at once. Then it fetches every row's first page in
 * parallel and publishes all of them together. Add, delete and move only write the database, and
 * the collector rebuilds the rows from that change. The dialog is a single slot, so opening one
 * replaces any other.
 */
package eu.kanade.tachiyomi.ui.browse.feed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.browse.FeedItemUI
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.source.model.MangasPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tachiyomi.data.Database
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The global feed: the saved searches (or listings) chosen from any source, in their order, each with its first page. */
class FeedScreenModel(
    private val db: Database = Injekt.get(),
    private val sourceManager: SourceManager = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<FeedScreenState>(FeedScreenState()) {

    init {
        screenModelScope.launch {
            // collectLatest cancels a load still in flight when the table changes again, so a slow
            // fetch for an older list never overwrites the rows of a newer one.
            db.feed_saved_searchQueries.selectAllGlobal(::FeedSavedSearch).asFlow().mapToList(Dispatchers.IO).collectLatest { feeds ->
                val items = feeds.map { feed ->
                    val source = sourceManager.get(feed.source) as? CatalogueSource
                    // A feed row with no saved search id gets null here and shows the source's
                    // listing; an id with no matching saved search row also gives null through
                    // executeAsOneOrNull.
                    val search = feed.savedSearch?.let { withContext(Dispatchers.IO) { db.saved_searchQueries.selectById(it).executeAsOneOrNull() } }
                    // Results stay null until the parallel fetch below fills them in.
                    FeedItemUI(feed, search, source, null)
                }
                mutableState.update { it.copy(items = items) }
                // Each row's fetch runs in its own async child, and awaitAll waits for every one
                // of them. No row's results appear until the slowest source answers. A failing
                // source gives its row an empty list inside results, so it does not stop the
                // others.
                val loaded = items.map { item -> async { item.copy(results = results(item.source, item.savedSearch)) } }.awaitAll()
                mutableState.update { it.copy(items = loaded) }
            }
        }
    }

    /** The first page of the saved search, or of the latest (else popular) listing; nothing when the source is gone or fails. */
    private suspend fun results(source: CatalogueSource?, search: SavedSearch?): List<Manga> {
        // A feed whose source is not installed, or is not a catalogue source, gets no results.
        source ?: return emptyList()
        val page: MangasPage = try {
            withContext(Dispatchers.IO) {
                when {
                    // A saved search whose query is null runs as a search for empty text.
                    search != null -> source.getSearchManga(1, search.query.orEmpty())
                    source.supportsLatest -> source.getLatestUpdates(1)
                    else -> source.getPopularManga(1)
                }
            }
        } catch (e: Exception) {
            // A network or parsing failure empties only this row instead of failing the whole
            // feed.
            return emptyList()
        }
        return mangaRepository.networkToLocal(page.mangas, source.id)
    }

    /**
     * Every catalogue source the manager reports, sorted by name for the add dialog.
     */
    fun getEnabledSources(): List<CatalogueSource> = sourceManager.getCatalogueSources().sortedBy { it.name }

    fun getSourceSavedSearches(sourceId: Long): List<SavedSearch> =
        db.saved_searchQueries.selectBySource(sourceId).executeAsList()

    /**
     * A null saved search stores a row with no search id, and that row shows the source's latest
     * or popular listing.
     */
    fun createFeed(source: CatalogueSource, savedSearch: SavedSearch?) = screenModelScope.launch(Dispatchers.IO) {
        db.feed_saved_searchQueries.insert(source.id, savedSearch?.id, true)
    }

    fun deleteFeed(feed: FeedSavedSearch) = screenModelScope.launch(Dispatchers.IO) {
        db.feed_saved_searchQueries.deleteById(feed.id)
    }

    /** Swaps the feed with its neighbour above ([up]) or below, then numbers the whole feed afresh. */
    fun moveFeed(feed: FeedSavedSearch, up: Boolean) = screenModelScope.launch(Dispatchers.IO) {
        // Works on the order last published to the screen, which is the order the collector read
        // from the table.
        val feeds = state.value.items.orEmpty().map { it.feed }.toMutableList()
        val from = feeds.indexOfFirst { it.id == feed.id }
        val to = if (up) from - 1 else from + 1
        // Moving the first row up gives to = -1, and moving the last row down gives to = size.
        // Both are outside the indices, so nothing changes. A feed no longer in the state gives
        // from = -1 and is also ignored.
        if (from < 0 || to !in feeds.indices) return@launch
        // Removing the row and inserting it at the neighbour's index swaps the two. For example,
        // [A, B, C] with B moved up (from 1, to 0) becomes [B, A, C].
        feeds.add(to, feeds.removeAt(from))
        // Every row is renumbered 1, 2, 3… in one transaction, so the table changes once and the
        // collector rebuilds the rows once.
        db.transaction { feeds.forEachIndexed { i, f -> db.feed_saved_searchQueries.updateOrder(f.id, i + 1L) } }
    }

    fun openAddDialog() = mutableState.update { it.copy(dialog = Dialog.AddFeed(getEnabledSources())) }

    fun openAddSearchDialog(source: CatalogueSource) =
        mutableState.update { it.copy(dialog = Dialog.AddFeedSearch(source, listOf(null) + getSourceSavedSearches(source.id))) }

    fun openDeleteDialog(feed: FeedSavedSearch) = mutableState.update { it.copy(dialog = Dialog.DeleteFeed(feed)) }

    fun dismissDialog() = mutableState.update { it.copy(dialog = null) }

    /**
     * The dialogs the feed screens can show; FeedScreenState holds at most one of them.
     */
    sealed interface Dialog {
        data class AddFeed(val options: List<CatalogueSource>) : Dialog
        data class AddFeedSearch(val source: CatalogueSource, val options: List<SavedSearch?>) : Dialog
        data class DeleteFeed(val feed: FeedSavedSearch) : Dialog
    }
}

/**
 * items stays null until the first database read, so a feed not yet read can be told apart from an
 * empty one.
 */
data class FeedScreenState(
    val items: List<FeedItemUI>? = null,
    val dialog: FeedScreenModel.Dialog? = null,
)

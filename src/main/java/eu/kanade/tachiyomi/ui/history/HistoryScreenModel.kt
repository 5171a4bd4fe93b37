/*
 * Keeps the reading-history screen's state: a list read from the history view, a search query, a
 * set of selected history ids and an open dialog. On init it watches the query, and each distinct
 * query swaps in a fresh SQLDelight query flow whose results replace the list and prune the
 * selection to ids still present. Deletes run raw SQL through the driver and then notify listeners
 * of the history table, so the live query re-runs and the list refreshes without a direct state
 * write. getNextChapterId reads the last emitted list, so it returns null until the first
 * emission.
 */
package eu.kanade.tachiyomi.ui.history

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.db.SqlDriver
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.Database
import tachiyomi.data.history.HistoryRepository
import tachiyomi.domain.history.model.HistoryWithRelations
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The history list from the history view, narrowed by the search query, with its selection and dialogs. */
@OptIn(ExperimentalCoroutinesApi::class)
class HistoryScreenModel(
    private val database: Database = Injekt.get(),
    private val driver: SqlDriver = Injekt.get(),
    private val historyRepository: HistoryRepository = Injekt.get(),
) : StateScreenModel<HistoryScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            // orEmpty maps a null query to the empty string, so a cleared search and an empty
            // query share one flow. distinctUntilChanged keeps selection or dialog updates from
            // restarting the query, and flatMapLatest drops the old query's flow when the text
            // changes.
            state.map { it.searchQuery.orEmpty() }
                .distinctUntilChanged()
                .flatMapLatest { query ->
                    // The view lower-cases the title, so the query is lower-cased to match it.
                    database.historyViewQueries.history(null, null, null, query.lowercase(), HistoryWithRelations::mapper)
                        .asFlow()
                        .mapToList(Dispatchers.IO)
                }
                .collect { list ->
                    mutableState.update { s -> s.copy(list = list, selection = s.selection.filterTo(HashSet()) { id -> list.any { it.id == id } }) }
                }
        }
    }

    /**
     * Only stores the query; the init collector picks it up from state and re-runs the view query.
     */
    fun updateSearchQuery(query: String?) = mutableState.update { it.copy(searchQuery = query) }

    fun setDialog(dialog: Dialog?) = mutableState.update { it.copy(dialog = dialog) }

    /**
     * Removes the item's history id if it is selected and adds it otherwise; for example,
     * selection {3} with item 3 gives {}, and with item 4 gives {3, 4}.
     */
    fun toggleSelection(item: HistoryWithRelations) = mutableState.update {
        it.copy(selection = if (item.id in it.selection) it.selection - item.id else it.selection + item.id)
    }

    /**
     * Selects every id in the current list; while no list is loaded yet, the selection becomes
     * empty.
     */
    fun selectAll() = mutableState.update { s -> s.copy(selection = s.list.orEmpty().mapTo(HashSet()) { it.id }) }

    /**
     * Keeps the list ids that are not currently selected; for example, list ids 1, 2, 3 with {2}
     * selected gives {1, 3}.
     */
    fun invertSelection() = mutableState.update { s ->
        s.copy(selection = s.list.orEmpty().map { it.id }.filterTo(HashSet()) { it !in s.selection })
    }

    fun clearSelection() = mutableState.update { it.copy(selection = emptySet()) }

    /** Removes the whole history of each item's manga. */
    fun removeFromHistory(history: List<HistoryWithRelations>) = screenModelScope.launch(Dispatchers.IO) {
        // Each item deletes the history of every chapter of its manga, not only the item's own
        // chapter, so two items of one manga hit the same rows and the second delete finds
        // nothing.
        history.forEach { item ->
            driver.execute(null, "DELETE FROM history WHERE chapter_id IN (SELECT _id FROM chapters WHERE manga_id = ?)", 1) {
                // Index 0 fills the single ? placeholder; the 1 passed above is the parameter
                // count.
                bindLong(0, item.mangaId)
            }
        }
        // Notifying the history table makes the live history query re-run and emit the list
        // without the deleted rows.
        driver.notifyListeners("history")
    }

    /** The chapter to resume [mangaId] at: its last read chapter, or the next one once that was read through. */
    suspend fun getNextChapterId(mangaId: Long): Long? {
        // Takes the first entry for the manga in the loaded list; with no list, or no entry for
        // that manga, it returns null and the caller opens nothing.
        val last = state.value.list?.find { it.mangaId == mangaId } ?: return null
        // A chapter that was read through resumes at the repository's next chapter after its
        // number, and falls back to the same chapter when there is none. For example, read chapter
        // 5 with a chapter 6 gives 6's id; with no later chapter it gives 5's id.
        return if (last.read) historyRepository.getNextChapterId(mangaId, last.chapterNumber) ?: last.chapterId else last.chapterId
    }

    fun removeAllHistory() = screenModelScope.launch(Dispatchers.IO) {
        // Empties the whole history table, whatever the search query currently shows.
        driver.execute(null, "DELETE FROM history", 0)
        driver.notifyListeners("history")
    }

    /**
     * list stays null until the first query emission, which tells loading apart from an empty
     * history; selection holds history ids, not manga ids.
     */
    data class State(
        val searchQuery: String? = null,
        val list: List<HistoryWithRelations>? = null,
        val selection: Set<Long> = emptySet(),
        val dialog: Dialog? = null,
    )

    /**
     * The confirmation in progress: DeleteAll clears all history, while Delete carries the items
     * whose manga histories are removed.
     */
    sealed interface Dialog {
        data object DeleteAll : Dialog
        data class Delete(val history: List<HistoryWithRelations>) : Dialog
    }
}

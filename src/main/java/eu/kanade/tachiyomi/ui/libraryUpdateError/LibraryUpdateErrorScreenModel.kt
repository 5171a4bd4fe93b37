/*
 * Turns the stored library-update errors into selectable rows. On init it collects the
 * repository's error stream and rebuilds the items on each emission, resolving each source's name
 * and carrying over which error ids were selected. Every selection change goes through one helper
 * that maps all items. Deletes only call the repository, and the items change only when the stream
 * emits again. The state derives the selected items, the selection mode and a header-grouped model
 * from the items on each read.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorUiModel
import eu.kanade.tachiyomi.source.SourceManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.libraryUpdateError.LibraryUpdateErrorRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The stored library-update errors, with their selection. */
class LibraryUpdateErrorScreenModel(
    private val repository: LibraryUpdateErrorRepository = Injekt.get(),
    private val sourceManager: SourceManager = Injekt.get(),
) : StateScreenModel<LibraryUpdateErrorScreenState>(LibraryUpdateErrorScreenState()) {

    init {
        screenModelScope.launch {
            repository.subscribeAll().collect { errors ->
                mutableState.update { s ->
                    val selected = s.selected.mapTo(HashSet()) { it.error.errorId }
                    val items = errors.map {
                        // A source the manager cannot find shows its source id as text instead of
                        // a name.
                        val sourceName = sourceManager.get(it.mangaSource)?.name ?: it.mangaSource.toString()
                        LibraryUpdateErrorItem(it, it.mangaCover, sourceName, it.errorId in selected)
                    }
                    // isLoading turns false on the first emission, even when that emission is an
                    // empty list.
                    s.copy(isLoading = false, items = items)
                }
            }
        }
    }

    /** Sets one error's selection; a long press or a tap in selection mode gives it. */
    @Suppress("UNUSED_PARAMETER")
    fun toggleSelection(item: LibraryUpdateErrorItem, selected: Boolean, userSelected: Boolean, fromLongPress: Boolean) =
        setSelected { if (it.error.errorId == item.error.errorId) selected else it.selected }

    /**
     * Selects or clears every item at once.
     */
    fun toggleAllSelection(selected: Boolean) = setSelected { selected }

    /**
     * Flips each item; for example, selected A and unselected B become unselected A and selected
     * B.
     */
    fun invertSelection() = setSelected { !it.selected }

    private fun setSelected(selected: (LibraryUpdateErrorItem) -> Boolean) = mutableState.update { s ->
        s.copy(items = s.items.map { it.copy(selected = selected(it)) })
    }

    /**
     * Deletes the ids that are selected when the call is made; the items themselves are not
     * touched here.
     */
    fun deleteSelected() = screenModelScope.launch { repository.delete(state.value.selected.map { it.error.errorId }) }

    fun deleteAll() = screenModelScope.launch { repository.deleteAll() }
}

/**
 * uiModel uses groupBy, which keeps the order in which each message is first seen. For example,
 * errors with messages X, Y, X give Header X, item, item, Header Y, item.
 */
data class LibraryUpdateErrorScreenState(
    val isLoading: Boolean = true,
    val items: List<LibraryUpdateErrorItem> = emptyList(),
) {
    /**
     * Recomputed on every read; selectionMode is true as soon as one item is selected.
     */
    val selected get() = items.filter { it.selected }

    val selectionMode get() = items.any { it.selected }

    /** The errors under a header per message. */
    val uiModel: List<LibraryUpdateErrorUiModel>
        get() = items.groupBy { it.error.message }.flatMap { (message, errors) ->
            listOf(LibraryUpdateErrorUiModel.Header(message)) + errors.map { LibraryUpdateErrorUiModel.Item(it) }
        }
}

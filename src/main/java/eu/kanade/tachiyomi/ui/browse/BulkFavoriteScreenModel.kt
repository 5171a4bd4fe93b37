/*
 * Keeps a listing's selection state and adds the selected manga to the library. Selection matches
 * manga by id, not by object equality. Adding first checks the selection's own favorite flags and
 * asks through a dialog when any is set. It then rereads each manga from the repository, marks
 * only those not yet in the library, and resets the whole state.
 */
package eu.kanade.tachiyomi.ui.browse

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Selection of many manga in a listing, and adding them all to the library at once. */
class BulkFavoriteScreenModel(
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<BulkFavoriteScreenModel.State>(State()) {

    /**
     * Leaving selection mode also clears the selection; entering it leaves the selection as it is.
     */
    fun toggleSelectionMode() = mutableState.update {
        if (it.selectionMode) it.copy(selectionMode = false, selection = persistentListOf()) else it.copy(selectionMode = true)
    }

    /**
     * Selecting an already selected id removes every entry with that id; any other manga is
     * appended.
     */
    fun toggleSelection(manga: Manga) = mutableState.update { s ->
        val selected = s.selection.any { it.id == manga.id }
        s.copy(selection = if (selected) s.selection.removeAll { it.id == manga.id } else s.selection.add(manga))
    }

    /**
     * Appends only manga whose id is not selected yet, so selection [A] with list [A, B] gives [A,
     * B] and no duplicate.
     */
    fun selectAll(mangas: List<Manga>) = mutableState.update { s ->
        s.copy(selection = (s.selection + mangas.filter { m -> s.selection.none { it.id == m.id } }).toPersistentList())
    }

    /**
     * Keeps only the list's unselected manga: selection [A] with list [A, B, C] gives [B, C], and
     * selected manga outside the list are dropped.
     */
    fun reverseSelection(mangas: List<Manga>) = mutableState.update { s ->
        s.copy(selection = mangas.filter { m -> s.selection.none { it.id == m.id } }.toPersistentList())
    }

    fun dismissDialog() = mutableState.update { it.copy(dialog = null) }

    /** Asks first when some selected manga are in the library already; else adds them all. */
    fun addFavorite() {
        // Uses the flags held in the selection, which may be older than the database; the later
        // reread settles the real state.
        val inLibrary = state.value.selection.filter { it.favorite }
        if (inLibrary.isNotEmpty()) {
            mutableState.update { it.copy(dialog = Dialog.AllowDuplicate(inLibrary)) }
        } else {
            addFavorite(state.value.selection)
        }
    }

    fun addFavorite(mangas: List<Manga>) {
        // Closing the dialog here lets the AllowDuplicate confirmation call this directly.
        mutableState.update { it.copy(isRunning = true, dialog = null) }
        screenModelScope.launch(Dispatchers.IO) {
            // Rereading by id gives the current favorite flag and drops rows that no longer exist,
            // so a manga already in the library is never set again.
            mangas.mapNotNull { mangaRepository.getMangaById(it.id) }.filterNot { it.favorite }.forEach { mangaRepository.setFavorite(it, true) }
            // Resetting to the default state ends the run, leaves selection mode and empties the
            // selection.
            mutableState.update { State() }
        }
    }

    sealed interface Dialog {
        data class AllowDuplicate(val mangas: List<Manga>) : Dialog
        data class AddDuplicateManga(val manga: Manga) : Dialog
    }

    data class State(
        val selectionMode: Boolean = false,
        val selection: PersistentList<Manga> = persistentListOf(),
        val isRunning: Boolean = false,
        val dialog: Dialog? = null,
    )
}

/*
 * Models the related-manga sections and the click handlers their rows and keywords use. Taps and
 * long presses on a manga branch on the bulk-favorite state's selection mode: they either open a
 * manga screen or change the selection through BulkFavoriteScreenModel. Keyword taps open a source
 * search through the navigator.
 */
package eu.kanade.tachiyomi.ui.manga

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.openSourceSearch
import tachiyomi.domain.manga.model.Manga

/** Manga related to another, found under a keyword; [Loading] while a search still runs. */
sealed interface RelatedManga {
    /**
     * Stays as the last entry of the list while searches are still running.
     */
    data object Loading : RelatedManga

    /**
     * Built only for keywords whose search found at least one manga other than the one shown.
     */
    data class Success(val keyword: String, val mangaList: List<Manga>) : RelatedManga
}

/** A tap on a related manga: in selection mode it toggles the manga, else opens it. */
class RelatedMangaClick(
    private val model: BulkFavoriteScreenModel,
    private val navigator: Navigator,
    private val state: MutableState<BulkFavoriteScreenModel.State>,
) : (Manga) -> Unit {
    override fun invoke(manga: Manga) =
        if (state.value.selectionMode) model.toggleSelection(manga) else navigator.push(MangaScreen(manga.id))
}

/** A long press on a related manga: in selection mode it opens the manga, else starts selecting with it. */
class RelatedMangaLongClick(
    private val model: BulkFavoriteScreenModel,
    private val feedback: HapticFeedback,
    private val navigator: Navigator,
    private val state: MutableState<BulkFavoriteScreenModel.State>,
    private val id: Int,
) : (Manga) -> Unit {
    override fun invoke(manga: Manga) {
        // In selection mode a long press opens the manga rather than changing the selection.
        if (state.value.selectionMode) return navigator.push(MangaScreen(manga.id))
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        // Selection mode is switched on before the manga is added, so the long-pressed manga
        // becomes the first one selected.
        model.toggleSelectionMode()
        model.toggleSelection(manga)
    }
}

/** A tap on a keyword searches the manga's source for it. */
class RelatedKeywordClick(private val id: Int, private val navigator: Navigator, private val success: MangaScreenModel.State.Success) : (String) -> Unit {
    /**
     * Searches the source of the manga held by the Success state this handler was built with, not
     * a later state.
     */
    override fun invoke(keyword: String) = navigator.openSourceSearch(success.manga.source, keyword)
}

/** A long press on a keyword searches the local source (id 0) for it: the app has no all-sources search. */
class RelatedKeywordLongClick(private val navigator: Navigator, private val id: Int) : (String) -> Unit {
    override fun invoke(keyword: String) = navigator.openSourceSearch(0L, keyword)
}

/*
 * Renders the manga screen's scrolling body as a function object. Everything it shows and every
 * callback it calls are fixed at construction, and each invoke composes a lazy column from them.
 * Sections are emitted in a fixed order under stable keys. The related section is left out until
 * at least one related search has succeeded, and the chapter rows are built from the chapters
 * list. Selection is read here rather than kept: the selected list decides whether a chapter tap
 * opens the chapter or toggles it through onChapterSelected, which receives the item and its
 * flipped selection flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.kanade.presentation.manga

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.manga.components.MangaChapterListItem
import eu.kanade.presentation.manga.components.MangaNotesSection
import eu.kanade.tachiyomi.ui.manga.ChapterList
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import java.text.DecimalFormat
import eu.kanade.tachiyomi.ui.manga.RelatedManga
import exh.debug.SettingsDebugScreenLambda3
import exh.recs.RecommendsScreenLambda4
import exh.recs.relatedMangasSorted
import java.time.Instant
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga screen's list, under the toolbar: the info header (starting [topPadding] down), its
 * action row and notes, the related manga (a tap on their title opens them all), and the chapters; a click on a chapter opens it or, while some are
 * selected, selects it, and a long click selects.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class MangaScreenPullRefreshContent(
    private val listState: LazyListState, private val topPadding: Dp, private val contentPadding: PaddingValues,
    private val state: MangaScreenModel.State.Success, private val onCoverClicked: F0, private val onSearch: F2,
    private val onTagSearch: F1, private val onShareClicked: F0, onCoverLoaded: F1,
    private val headerState: ParcelableSnapshotMutableFloatState, private val nextUpdate: Instant,
    private val onAddToLibraryClicked: F0, private val onWebViewClicked: F0, private val onWebViewLongClicked: F0,
    private val onTrackingClicked: F0, private val onEditFetchIntervalClicked: F0,
    private val onEditCategoryClicked: F0, private val onMergeClicked: F0,
    onMetadataClicked: Function5<*, *, *, *, *, *>, private val onEditNotesClicked: F0, private val onSaveNotes: F1,
    onOpenPagePreview: F1, onMorePreviewsClicked: F0, descriptionExpanded: MutableState<*>,
    previewsExpanded: MutableState<*>, private val onNotesDismissed: F0, getMangaState: MangaStateGetter,
    private val onRelatedMangaClick: F1, private val onRelatedMangaLongClick: F1, relatedExpanded: MutableState<*>,
    private val onRelatedMangasScreenClick: F0, onContinueReading: F0, previewsRowCount: Int, private val onChapterClicked: F1,
    onFilterButtonClicked: F0, private val chapters: List<*>, swipeDisabled: Boolean, onMetadataViewerClicked: F0,
    private val selected: List<*>, chapterSwipeStartAction: LibraryPreferences.ChapterSwipeAction,
    chapterSwipeEndAction: LibraryPreferences.ChapterSwipeAction, onMarkPreviousAsReadClicked: F1,
    private val onDownloadChapter: F2, private val onChapterSelected: F4, onChapterSwipe: F2,
    scrolledToChapters: MutableState<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = renderSingleton(composer, 1) {
        // Only the bottom of contentPadding is applied to the column; the top offset enters
        // through topPadding in the info item instead.
        LazyColumn(state = listState, contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding())) {
            // Keys must be unique within the column, because LazyColumn throws on a duplicate key.
            // A new section therefore needs a new name.
            item(key = "info") {
                // Builds the info header object and then invokes it on this item's scope.
                MangaInfoBoxItem(topPadding, state, onCoverClicked, onSearch, onTagSearch, onShareClicked, onTagSearch, headerState)(this)
            }
            item(key = "actions") {
                MangaScreenLambda(
                    0, state, nextUpdate, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked,
                    onEditFetchIntervalClicked, onEditCategoryClicked, onMergeClicked,
                )(this)
            }
            item(key = "notes") {
                // The notes section is in its editing state exactly while the screen model's
                // dialog is EditNotes.
                MangaNotesSection(state.manga.notes, state.dialog == MangaScreenModel.Dialog.EditNotes, onEditNotesClicked, onNotesDismissed, onSaveNotes)
            }
            val related = state.relatedMangasSorted
            // Shown once a search found some, with a loading item while others still run.
            if (related.any { it is RelatedManga.Success }) {
                item(key = "related") {
                    Text(
                        stringResource(MR.strings.related_mangas),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.clickable { onRelatedMangasScreenClick() }.padding(16.dp),
                    )
                    // Related results are flattened in relatedMangasSorted order and deduplicated
                    // by id, keeping the first occurrence. For example, searches that returned [A,
                    // B] and [B, C] give [A, B, C].
                    val mangas = ArrayList(related.filterIsInstance<RelatedManga.Success>().flatMap { it.mangaList }.distinctBy { it.id })
                    // Only one loading entry is passed on, the first one found, or null once every
                    // search has finished.
                    val loading = related.firstOrNull { it is RelatedManga.Loading }
                    LazyRow(content = SettingsDebugScreenLambda3(mangas, loading, RecommendsScreenLambda4(), onRelatedMangaClick, onRelatedMangaLongClick, 11) as LazyListScope.() -> Unit)
                }
            }
            item(key = "header") {
                // The count is chapters.size, so 12 chapters append " (12)" to the localized
                // title.
                Text(
                    stringResource(MR.strings.chapters_title) + " (${chapters.size})",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(16.dp),
                )
            }
            // chapters is cast unchecked to ChapterList.Item, so a wrong element type fails only
            // when a row reads it. Rows are keyed by chapter id, and two items with the same id
            // make LazyColumn throw. Taps and long presses call onChapterSelected with the same
            // first three arguments and differ only in the last one.
            items(chapters as List<ChapterList.Item>, key = { it.id }) { item ->
                MangaChapterListItem(
                    item = item,
                    selectionMode = selected.isNotEmpty(),
                    onClick = {
                        if (selected.isNotEmpty()) onChapterSelected(item, !item.selected, true, false) else onChapterClicked(item.chapter)
                    },
                    onLongClick = { onChapterSelected(item, !item.selected, true, true) },
                    onDownloadClick = { onDownloadChapter(listOf(item), it) },
                    title = if (state.manga.displayChapterNumber) {
                        // "#.###" prints up to three decimals and drops trailing zeros: 5.0 shows
                        // as 5, 10.5 as 10.5, and 1.23456 as 1.235.
                        stringResource(MR.strings.display_mode_chapter, DecimalFormat("#.###").format(item.chapter.chapterNumber))
                    } else {
                        // Without displayChapterNumber, the chapter's stored name is shown
                        // unchanged.
                        item.chapter.name
                    },
                )
            }
        }
    }
}

/*
 * Supplies the body of a pull-to-refresh layout for the manga screen: given the surrounding
 * padding, it works out from the caller's mask and the composer whether that padding changed, then
 * either skips or builds the list content and wraps it in PullRefresh. Screen state, expansion
 * states, chapter lists and callbacks are captured at construction and handed unchanged to
 * MangaScreenPullRefreshContent. swipeDisabled goes there and also switches the refresh gesture
 * off, while onRefresh goes only to PullRefresh.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR")

package eu.kanade.presentation.manga

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.rememberComposableLambda
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import java.time.Instant
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.material.PullRefresh

/**
 * Used as a (PaddingValues, Composer, Int) function, so its fields are read on every run of the
 * padding content. The MutableState fields are references to states created elsewhere, and writes
 * to them are seen by every holder.
 */
class MangaScreenPullRefreshLambda(
    private val success: MangaScreenModel.State.Success,
    private val swipeDisabled: Boolean,
    private val onRefresh: () -> Unit,
    private val listState: LazyListState,
    private val onCoverClicked: () -> Unit,
    private val onSearch: (Any?, Any?) -> Unit,
    private val onTagSearch: (Any?) -> Unit,
    private val onShareClicked: () -> Unit,
    private val onCoverLoaded: (Any?) -> Unit,
    private val headerState: ParcelableSnapshotMutableFloatState,
    private val nextUpdate: Instant,
    private val onAddToLibraryClicked: () -> Unit,
    private val onWebViewClicked: () -> Unit,
    private val onWebViewLongClicked: () -> Unit,
    private val onTrackingClicked: () -> Unit,
    private val onEditFetchIntervalClicked: () -> Unit,
    private val onEditCategoryClicked: () -> Unit,
    private val onMergeClicked: () -> Unit,
    private val onMetadataClicked: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val onEditNotesClicked: () -> Unit,
    private val onSaveNotes: (Any?) -> Unit,
    private val onOpenPagePreview: (Any?) -> Unit,
    private val onMorePreviewsClicked: () -> Unit,
    private val descriptionExpanded: MutableState<*>,
    private val previewsExpanded: MutableState<*>,
    private val onNotesDismissed: () -> Unit,
    private val getMangaState: MangaStateGetter,
    private val onRelatedMangaClick: (Any?) -> Unit,
    private val onRelatedMangaLongClick: (Any?) -> Unit,
    private val relatedExpanded: MutableState<*>,
    private val onRelatedMangasScreenClick: () -> Unit,
    private val onContinueReading: () -> Unit,
    private val previewsRowCount: Int,
    private val onChapterClicked: (Any?) -> Unit,
    private val onFilterButtonClicked: () -> Unit,
    private val chapters: kotlin.collections.List<*>,
    private val onMetadataViewerClicked: () -> Unit,
    private val selected: kotlin.collections.List<*>,
    private val startAction: LibraryPreferences.ChapterSwipeAction,
    private val endAction: LibraryPreferences.ChapterSwipeAction,
    private val onMarkPreviousAsReadClicked: (Any?) -> Unit,
    private val onDownloadChapter: (Any?, Any?) -> Unit,
    private val onChapterSelected: (Any?, Any?, Any?, Any?) -> Unit,
    private val onChapterSwipe: (Any?, Any?) -> Unit,
    private val scrolledToChapters: MutableState<*>,
) : ((PaddingValues, Composer, Int) -> Unit) {
    override fun invoke(contentPadding: PaddingValues, composer: Composer, changed: Int) {
        var flags = changed
        // An empty mask 6 means the caller did not say whether contentPadding changed, so the
        // composer is asked. For example, a caller mask of 0 with new padding gives flags 4, and
        // with equal padding gives 2.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as GapComposer).changed(contentPadding)) 4 else 2
        }
        // shouldExecute receives bit 0 of flags and whether flags masked with 0x13 differs from
        // 18. With flags 2 the masked value is 2, so the second argument is true; with flags 18 it
        // equals 18 and is false.
        val gapComposer = composer as GapComposer
        // Skips the content when the padding is unchanged
        if (gapComposer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Read once and reused for both the content and the refresh indicator, so the two
            // share the same top offset.
            val topPadding = contentPadding.calculateTopPadding()
            // The content lambda is remembered under a fixed key with this composer, so the same
            // wrapper can be reused across recompositions. Every item is passed by position, so
            // the list must match MangaScreenPullRefreshContent's parameter order.
            val content = rememberComposableLambda(
                425581430,
                MangaScreenPullRefreshContent(
                    listState, topPadding, contentPadding, success, onCoverClicked, onSearch, onTagSearch, onShareClicked,
                    onCoverLoaded, headerState, nextUpdate, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked,
                    onTrackingClicked, onEditFetchIntervalClicked, onEditCategoryClicked, onMergeClicked, onMetadataClicked,
                    onEditNotesClicked, onSaveNotes, onOpenPagePreview, onMorePreviewsClicked, descriptionExpanded,
                    previewsExpanded, onNotesDismissed, getMangaState, onRelatedMangaClick, onRelatedMangaLongClick,
                    relatedExpanded, onRelatedMangasScreenClick, onContinueReading, previewsRowCount, onChapterClicked,
                    onFilterButtonClicked, chapters, swipeDisabled, onMetadataViewerClicked, selected, startAction, endAction,
                    onMarkPreviousAsReadClicked, onDownloadChapter, onChapterSelected, onChapterSwipe, scrolledToChapters,
                ),
                gapComposer,
            )
            // The refreshing state comes straight from success.isRefreshingData, and the gesture
            // is enabled only while swipeDisabled is false.
            PullRefresh(
                refreshing = success.isRefreshingData,
                enabled = !swipeDisabled,
                onRefresh = onRefresh,
                null,
                indicatorPadding = PaddingValues(top = topPadding),
                content = content,
                gapComposer,
                196608,
                8,
            )
        } else {
            // When skipping, nothing below is rebuilt and no callback is read; the output from the
            // last run stays in place.
            gapComposer.skipToGroupEnd()
        }
    }
}

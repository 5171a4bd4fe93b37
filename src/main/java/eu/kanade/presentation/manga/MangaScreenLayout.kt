/*
 * Wires the manga details screen together in Compose's explicit-composer calling style, where each
 * function receives the Composer and its change flags as trailing arguments. MangaScreen converts
 * star-typed callbacks into the untyped F aliases, adds a clipboard copier for tags, and calls the
 * tablet or phone entry. Each entry forwards everything to mangaScreenImpl along with a layout id.
 * mangaScreenImpl remembers the list state, the toolbar height and six boolean flags, derives the
 * selected chapters, builds the toolbar and content objects, and places them in a Scaffold that
 * shows a bottom bar while a selection exists. Both restartable functions open a restart group at
 * their start. On closing it, each registers a restart lambda holding all its arguments, so
 * Compose can rerun that function on its own. The helpers at the end adapt library calls to this
 * calling style.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "DEPRECATION", "OPT_IN_USAGE_ERROR")

package eu.kanade.presentation.manga

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.lazy.rememberLazyListState
import eu.kanade.presentation.components.AppBarLambda11
import eu.kanade.presentation.components.Body
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.asParcelable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import dev.chrisbanes.haze.HazeState
import eu.kanade.presentation.manga.components.MangaBottomActionMenu
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import java.time.Instant
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.presentation.core.components.material.Scaffold

// The manga screen in the compiled form its parts call it by: MangaScreen picks the tablet or phone
// layout, each a restart scope (MangaScreenRestartLambda, MangaScreenImplLambda); the layout is a
// Scaffold with MangaScreenToolbarLambda as the top bar and MangaScreenPullRefreshLambda as content.

@Suppress("UNCHECKED_CAST")
private fun <T> Any.u() = this as T

/**
 * Untyped callback shapes grouped by arity. Arguments arrive as Any?, so each receiver casts them
 * to what it expects, and a wrong type shows up only when the callback runs.
 */
internal typealias F0 = () -> Unit
internal typealias F1 = (Any?) -> Unit
internal typealias F2 = (Any?, Any?) -> Unit
internal typealias F4 = (Any?, Any?, Any?, Any?) -> Unit
/**
 * Star-projected shapes accept a function of the right arity with any parameter types. MangaScreen
 * converts them to the F aliases through the unchecked u() cast, which checks at most the
 * function's arity.
 */
internal typealias S1 = Function1<*, *>
internal typealias S2 = Function2<*, *, *>
internal typealias S4 = Function4<*, *, *, *, *>
internal typealias SwipeAction = LibraryPreferences.ChapterSwipeAction
internal typealias Success = MangaScreenModel.State.Success

/** The manga details screen: [isTabletUi] picks the layout. */
fun MangaScreen(
    state: Success, snackbarHostState: SnackbarHostState, nextUpdate: Instant, isTabletUi: Boolean,
    chapterSwipeStartAction: SwipeAction, chapterSwipeEndAction: SwipeAction, onBackClicked: F0,
    onChapterClicked: S1, onDownloadChapter: S2, onAddToLibraryClicked: F0, onWebViewClicked: F0,
    onWebViewLongClicked: F0, onTrackingClicked: F0, onTagSearch: S1, onFilterButtonClicked: F0, onRefresh: F0,
    onContinueReading: F0, onSearch: S2, onCoverClicked: F0, onShareClicked: F0, onDownloadActionClicked: S1,
    onEditCategoryClicked: F0, onEditFetchIntervalClicked: F0, onMigrateClicked: F0, onEditNotesClicked: F0,
    onMetadataViewerClicked: F0, onEditInfoClicked: F0, onRecommendClicked: F0, onMergedSettingsClicked: F0,
    onMergeClicked: F0, onMergeWithAnotherClicked: F0, onOpenPagePreview: S1, onMorePreviewsClicked: F0,
    previewsRowCount: Int, onMultiBookmarkClicked: S2, onMultiMarkAsReadClicked: S2,
    onMarkPreviousAsReadClicked: S1, onMultiDeleteClicked: S1, onChapterSwipe: S2, onChapterSelected: S4,
    onAllChapterSelected: S1, onInvertSelection: F0, getMangaState: MangaStateGetter, onNotesDismissed: F0,
    onSourceSettingsClicked: F0, onCleanTitlesClicked: F0, onRelatedMangasScreenClick: F0, onSaveNotes: S1,
    onRelatedMangaClick: S1, onRelatedMangaLongClick: S1, onPaletteScreenClick: F0, onCoverLoaded: S1,
    headerState: MutableFloatState, onWebViewNotesClicked: F0, hazeState: HazeState,
    composer: Composer,
    changed: Int,
) {
    // Opens MangaScreen's restart group under a fixed key. Every start must be matched by the
    // endRestartGroup below on the same composer, or the composition's group structure no longer
    // lines up.
    val c = composer.startRestartGroup(-1184232137)
    renderSingleton(c, 1) {
        // The clipboard manager is read from the composition local here, so the copy-tag callback
        // on the next line can use it when a tag is tapped later. That callback casts its tag to
        // String, and any other type throws ClassCastException. Both entry points share one
        // signature, which is why either reference accepts the same argument list; the trailing 0
        // is their changed1.
        val clipboard = LocalClipboardManager.current
        (if (isTabletUi) ::MangaScreenLargeImpl else ::MangaScreenSmallImpl)(state, snackbarHostState, nextUpdate, chapterSwipeStartAction, chapterSwipeEndAction, onBackClicked, onChapterClicked.u(), onDownloadChapter.u(), onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked, onTagSearch.u(), { tag: Any? -> clipboard.setText(AnnotatedString(tag as String)) }, onFilterButtonClicked, onRefresh, onContinueReading, onSearch.u(), onCoverClicked, onShareClicked, onDownloadActionClicked.u(), onEditCategoryClicked, onEditFetchIntervalClicked, onMigrateClicked, onEditNotesClicked, onMetadataViewerClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked, onMergeClicked, onMergeWithAnotherClicked, onOpenPagePreview.u(), onMorePreviewsClicked, previewsRowCount, onMultiBookmarkClicked.u(), onMultiMarkAsReadClicked.u(), onMarkPreviousAsReadClicked.u(), onMultiDeleteClicked.u(), onChapterSwipe.u(), onChapterSelected.u(), onAllChapterSelected.u(), onInvertSelection, getMangaState, onNotesDismissed, onSourceSettingsClicked, onCleanTitlesClicked, onRelatedMangasScreenClick, onSaveNotes.u(), onRelatedMangaClick.u(), onRelatedMangaLongClick.u(), onPaletteScreenClick, onCoverLoaded.u(), headerState, onWebViewNotesClicked, hazeState, currentComposer, changed, 0)
    }
    // endRestartGroup returns null when nothing in the group can trigger a recompose. Otherwise
    // the restart lambda keeps every original argument, with headerState in its asParcelable form,
    // so a recompose reruns MangaScreen with the same inputs.
    c.endRestartGroup()?.updateScope(MangaScreenRestartLambda(state, snackbarHostState, nextUpdate, isTabletUi, chapterSwipeStartAction, chapterSwipeEndAction, onBackClicked, onChapterClicked, onDownloadChapter, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked, onTagSearch, onFilterButtonClicked, onRefresh, onContinueReading, onSearch, onCoverClicked, onShareClicked, onDownloadActionClicked, onEditCategoryClicked, onEditFetchIntervalClicked, onMigrateClicked, onEditNotesClicked, onMetadataViewerClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked, onMergeClicked, onMergeWithAnotherClicked, onOpenPagePreview, onMorePreviewsClicked, previewsRowCount, onMultiBookmarkClicked, onMultiMarkAsReadClicked, onMarkPreviousAsReadClicked, onMultiDeleteClicked, onChapterSwipe, onChapterSelected, onAllChapterSelected, onInvertSelection, getMangaState, onNotesDismissed, onSourceSettingsClicked, onCleanTitlesClicked, onRelatedMangasScreenClick, onSaveNotes, onRelatedMangaClick, onRelatedMangaLongClick, onPaletteScreenClick, onCoverLoaded, headerState.asParcelable(), onWebViewNotesClicked, hazeState, changed))
}

/**
 * Tablet entry: forwards its arguments unchanged to mangaScreenImpl with layout id 0.
 */
fun MangaScreenLargeImpl(
    state: Success, snackbarHostState: SnackbarHostState, nextUpdate: Instant, chapterSwipeStartAction: SwipeAction,
    chapterSwipeEndAction: SwipeAction, onBackClicked: F0, onChapterClicked: F1, onDownloadChapter: F2,
    onAddToLibraryClicked: F0, onWebViewClicked: F0, onWebViewLongClicked: F0, onTrackingClicked: F0,
    onTagSearch: F1, onCopyTagToClipboard: F1, onFilterButtonClicked: F0, onRefresh: F0, onContinueReading: F0,
    onSearch: F2, onCoverClicked: F0, onShareClicked: F0, onDownloadActionClicked: F1, onEditCategoryClicked: F0,
    onEditFetchIntervalClicked: F0, onMigrateClicked: F0, onEditNotesClicked: F0, onMetadataViewerClicked: F0,
    onEditInfoClicked: F0, onRecommendClicked: F0, onMergedSettingsClicked: F0, onMergeClicked: F0,
    onMergeWithAnotherClicked: F0, onOpenPagePreview: F1, onMorePreviewsClicked: F0, previewsRowCount: Int,
    onMultiBookmarkClicked: F2, onMultiMarkAsReadClicked: F2, onMarkPreviousAsReadClicked: F1,
    onMultiDeleteClicked: F1, onChapterSwipe: F2, onChapterSelected: F4, onAllChapterSelected: F1,
    onInvertSelection: F0, getMangaState: MangaStateGetter, onNotesDismissed: F0, onSourceSettingsClicked: F0,
    onCleanTitlesClicked: F0, onRelatedMangasScreenClick: F0, onSaveNotes: F1, onRelatedMangaClick: F1,
    onRelatedMangaLongClick: F1, onPaletteScreenClick: F0, onCoverLoaded: F1, headerState: MutableFloatState,
    onWebViewNotesClicked: F0, hazeState: HazeState,
    composer: Composer,
    changed: Int, changed1: Int,
) = mangaScreenImpl(state, snackbarHostState, nextUpdate, chapterSwipeStartAction, chapterSwipeEndAction, onBackClicked, onChapterClicked, onDownloadChapter, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked, onTagSearch, onCopyTagToClipboard, onFilterButtonClicked, onRefresh, onContinueReading, onSearch, onCoverClicked, onShareClicked, onDownloadActionClicked, onEditCategoryClicked, onEditFetchIntervalClicked, onMigrateClicked, onEditNotesClicked, onMetadataViewerClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked, onMergeClicked, onMergeWithAnotherClicked, onOpenPagePreview, onMorePreviewsClicked, previewsRowCount, onMultiBookmarkClicked, onMultiMarkAsReadClicked, onMarkPreviousAsReadClicked, onMultiDeleteClicked, onChapterSwipe, onChapterSelected, onAllChapterSelected, onInvertSelection, getMangaState, onNotesDismissed, onSourceSettingsClicked, onCleanTitlesClicked, onRelatedMangasScreenClick, onSaveNotes, onRelatedMangaClick, onRelatedMangaLongClick, onPaletteScreenClick, onCoverLoaded, headerState, onWebViewNotesClicked, hazeState, composer, changed, changed1, 0)

/**
 * Phone entry: the same forwarding with layout id 1. Because MangaScreen calls both entries
 * through one argument list, a parameter added here must also be added to the tablet entry,
 * mangaScreenImpl and the restart lambdas, in the same position.
 */
fun MangaScreenSmallImpl(
    state: Success, snackbarHostState: SnackbarHostState, nextUpdate: Instant, chapterSwipeStartAction: SwipeAction,
    chapterSwipeEndAction: SwipeAction, onBackClicked: F0, onChapterClicked: F1, onDownloadChapter: F2,
    onAddToLibraryClicked: F0, onWebViewClicked: F0, onWebViewLongClicked: F0, onTrackingClicked: F0,
    onTagSearch: F1, onCopyTagToClipboard: F1, onFilterButtonClicked: F0, onRefresh: F0, onContinueReading: F0,
    onSearch: F2, onCoverClicked: F0, onShareClicked: F0, onDownloadActionClicked: F1, onEditCategoryClicked: F0,
    onEditFetchIntervalClicked: F0, onMigrateClicked: F0, onEditNotesClicked: F0, onMetadataViewerClicked: F0,
    onEditInfoClicked: F0, onRecommendClicked: F0, onMergedSettingsClicked: F0, onMergeClicked: F0,
    onMergeWithAnotherClicked: F0, onOpenPagePreview: F1, onMorePreviewsClicked: F0, previewsRowCount: Int,
    onMultiBookmarkClicked: F2, onMultiMarkAsReadClicked: F2, onMarkPreviousAsReadClicked: F1,
    onMultiDeleteClicked: F1, onChapterSwipe: F2, onChapterSelected: F4, onAllChapterSelected: F1,
    onInvertSelection: F0, getMangaState: MangaStateGetter, onNotesDismissed: F0, onSourceSettingsClicked: F0,
    onCleanTitlesClicked: F0, onRelatedMangasScreenClick: F0, onSaveNotes: F1, onRelatedMangaClick: F1,
    onRelatedMangaLongClick: F1, onPaletteScreenClick: F0, onCoverLoaded: F1, headerState: MutableFloatState,
    onWebViewNotesClicked: F0, hazeState: HazeState,
    composer: Composer,
    changed: Int, changed1: Int,
) = mangaScreenImpl(state, snackbarHostState, nextUpdate, chapterSwipeStartAction, chapterSwipeEndAction, onBackClicked, onChapterClicked, onDownloadChapter, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked, onTagSearch, onCopyTagToClipboard, onFilterButtonClicked, onRefresh, onContinueReading, onSearch, onCoverClicked, onShareClicked, onDownloadActionClicked, onEditCategoryClicked, onEditFetchIntervalClicked, onMigrateClicked, onEditNotesClicked, onMetadataViewerClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked, onMergeClicked, onMergeWithAnotherClicked, onOpenPagePreview, onMorePreviewsClicked, previewsRowCount, onMultiBookmarkClicked, onMultiMarkAsReadClicked, onMarkPreviousAsReadClicked, onMultiDeleteClicked, onChapterSwipe, onChapterSelected, onAllChapterSelected, onInvertSelection, getMangaState, onNotesDismissed, onSourceSettingsClicked, onCleanTitlesClicked, onRelatedMangasScreenClick, onSaveNotes, onRelatedMangaClick, onRelatedMangaLongClick, onPaletteScreenClick, onCoverLoaded, headerState, onWebViewNotesClicked, hazeState, composer, changed, changed1, 1)

/** Layout [classId] 0 (tablet: the toolbar reports its height) or 1 (phone: the toolbar fades in as the header scrolls away). */
private fun mangaScreenImpl(
    state: Success, snackbarHostState: SnackbarHostState, nextUpdate: Instant, chapterSwipeStartAction: SwipeAction,
    chapterSwipeEndAction: SwipeAction, onBackClicked: F0, onChapterClicked: F1, onDownloadChapter: F2,
    onAddToLibraryClicked: F0, onWebViewClicked: F0, onWebViewLongClicked: F0, onTrackingClicked: F0,
    onTagSearch: F1, onCopyTagToClipboard: F1, onFilterButtonClicked: F0, onRefresh: F0, onContinueReading: F0,
    onSearch: F2, onCoverClicked: F0, onShareClicked: F0, onDownloadActionClicked: F1, onEditCategoryClicked: F0,
    onEditFetchIntervalClicked: F0, onMigrateClicked: F0, onEditNotesClicked: F0, onMetadataViewerClicked: F0,
    onEditInfoClicked: F0, onRecommendClicked: F0, onMergedSettingsClicked: F0, onMergeClicked: F0,
    onMergeWithAnotherClicked: F0, onOpenPagePreview: F1, onMorePreviewsClicked: F0, previewsRowCount: Int,
    onMultiBookmarkClicked: F2, onMultiMarkAsReadClicked: F2, onMarkPreviousAsReadClicked: F1,
    onMultiDeleteClicked: F1, onChapterSwipe: F2, onChapterSelected: F4, onAllChapterSelected: F1,
    onInvertSelection: F0, getMangaState: MangaStateGetter, onNotesDismissed: F0, onSourceSettingsClicked: F0,
    onCleanTitlesClicked: F0, onRelatedMangasScreenClick: F0, onSaveNotes: F1, onRelatedMangaClick: F1,
    onRelatedMangaLongClick: F1, onPaletteScreenClick: F0, onCoverLoaded: F1, headerState: MutableFloatState,
    onWebViewNotesClicked: F0, hazeState: HazeState,
    composer: Composer,
    changed: Int, changed1: Int, classId: Int,
) {
    // Each layout id gets its own group key. Switching between tablet and phone therefore replaces
    // the group and drops everything remembered inside it, including the scroll position and the
    // flags below.
    val c = composer.startRestartGroup(if (classId == 0) 1473839514 else -1618356617)
    renderSingleton(c, 1) {
        // Shared by the content and, in the phone layout, by the toolbar, so both follow one
        // scroll position.
        val listState = rememberLazyListState()
        // Starts at 0 and is handed to the toolbar only in the tablet layout.
        val toolbarHeight = remember { mutableIntStateOf(0) }
        // Six remembered flags, of which only index 2 starts true. remember is positional, so the
        // count must stay fixed at 6 across recompositions, or the flags would stop lining up with
        // their stored values. Flags 1 and 2 go to the toolbar, and 0, 3, 4 and 5 go to the
        // content.
        val states = List(6) { remember { mutableStateOf(it == 2) } }
        // Recomputed on every composition from state.chapters, so selection lives in the model's
        // chapter items and not here. A non-empty result turns on the bottom bar and the
        // selection-mode taps.
        val selected = state.chapters.filter { it.selected }
        // The same argument slot receives toolbarHeight for layout 0 and listState for layout 1,
        // so the toolbar has to read that slot according to the classId passed last.
        val toolbar = MangaScreenToolbarLambda(
            state.chapters, state, onEditCategoryClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked,
            onMergeWithAnotherClicked, onBackClicked, onFilterButtonClicked, onShareClicked, onDownloadActionClicked,
            onMigrateClicked, onRefresh, onEditNotesClicked, onMetadataViewerClicked, onSourceSettingsClicked,
            onCleanTitlesClicked, onPaletteScreenClick, onAllChapterSelected, onInvertSelection, onWebViewNotesClicked,
            if (classId == 0) toolbarHeight else listState, states[1], states[2], classId,
        )
        // Receives the selection twice, once as a flag and once as the list. Both come from the
        // same filter, so they agree within one composition.
        val content = MangaScreenPullRefreshLambda(
            state, selected.isNotEmpty(), onRefresh, listState, onCoverClicked, onSearch, onTagSearch, onShareClicked,
            onCoverLoaded, headerState.asParcelable(), nextUpdate, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked,
            onTrackingClicked, onEditFetchIntervalClicked, onEditCategoryClicked, onMergeClicked, { _, _, _, _, _ -> },
            onEditNotesClicked, onSaveNotes, onOpenPagePreview, onMorePreviewsClicked, states[0], states[3],
            onNotesDismissed, getMangaState, onRelatedMangaClick, onRelatedMangaLongClick, states[4],
            onRelatedMangasScreenClick, onContinueReading, previewsRowCount, onChapterClicked, onFilterButtonClicked,
            state.chapters, onMetadataViewerClicked, selected, chapterSwipeStartAction, chapterSwipeEndAction,
            onMarkPreviousAsReadClicked, onDownloadChapter, onChapterSelected, onChapterSwipe, states[5],
        )
        // The top bar and the content objects are invoked with the current composer and flags of
        // 0; the content also receives the Scaffold's inner padding.
        Scaffold(
            topBar = { toolbar(it, currentComposer, 0) },
            bottomBar = {
                if (selected.isNotEmpty()) {
                    // Bulk download passes the selected chapter items together with the chosen
                    // action, while bulk delete passes only their chapter records. The bookmark
                    // and mark-as-read callbacks are passed through unchanged.
                    MangaBottomActionMenu(
                        selected = selected,
                        onBookmarkClicked = onMultiBookmarkClicked,
                        onMarkAsReadClicked = onMultiMarkAsReadClicked,
                        onDownloadActionClicked = { onDownloadChapter(selected, it) },
                        onDeleteClicked = { onMultiDeleteClicked(selected.map { it.chapter }) },
                    )
                }
            },
            snackbarHost = { AppBarLambda11(snackbarHostState, 7).Body() },
        ) { content(it, currentComposer, 0) }
    }
    // The restart lambda also carries classId, so a recompose reruns the same layout under the
    // same group key.
    c.endRestartGroup()?.updateScope(
        MangaScreenImplLambda(state, snackbarHostState, nextUpdate, chapterSwipeStartAction, chapterSwipeEndAction, onBackClicked, onChapterClicked, onDownloadChapter, onAddToLibraryClicked, onWebViewClicked, onWebViewLongClicked, onTrackingClicked, onTagSearch, onCopyTagToClipboard, onFilterButtonClicked, onRefresh, onContinueReading, onSearch, onCoverClicked, onShareClicked, onDownloadActionClicked, onEditCategoryClicked, onEditFetchIntervalClicked, onMigrateClicked, onEditNotesClicked, onMetadataViewerClicked, onEditInfoClicked, onRecommendClicked, onMergedSettingsClicked, onMergeClicked, onMergeWithAnotherClicked, onOpenPagePreview, onMorePreviewsClicked, previewsRowCount, onMultiBookmarkClicked, onMultiMarkAsReadClicked, onMarkPreviousAsReadClicked, onMultiDeleteClicked, onChapterSwipe, onChapterSelected, onAllChapterSelected, onInvertSelection, getMangaState, onNotesDismissed, onSourceSettingsClicked, onCleanTitlesClicked, onRelatedMangasScreenClick, onSaveNotes, onRelatedMangaClick, onRelatedMangaLongClick, onPaletteScreenClick, onCoverLoaded, headerState.asParcelable(), onWebViewNotesClicked, hazeState, changed, changed1, classId),
    )
}

/** The remembered composable lambda [block] under [key], as the content of a group. */
fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
    eu.kanade.presentation.components.AppBarJvmForms.rememberComposableLambda(key, block, composer)

/** Whether a group runs or skips, from its change [flags] and whether its parameters changed. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** An animated float toward [targetValue], as the toolbar's alphas ask for it. */
@Suppress("UNCHECKED_CAST")
fun animateFloatAsState(targetValue: Float, spec: AnimationSpec<Float>?, label: String, composer: Composer, changed: Int, default: Int): State<Float> {
    // The library call is wrapped in a composable lambda so that it can be run below with an
    // explicitly supplied composer. A new targetValue animates from the current value toward it.
    val body: @androidx.compose.runtime.Composable () -> State<Float> = {
        androidx.compose.animation.core.animateFloatAsState(targetValue, label = label)
    }
    // Treating the composable lambda as a function of composer and flags lets this ordinary
    // function invoke it. The returned State's value changes on each frame while the animation
    // runs.
    return (body as (Composer, Int) -> State<Float>)(composer, 1)
}

/*
 * Builds the manga screen's top bar from the screen state and its callbacks, in one of two forms
 * chosen by variant. Both forms count the selected chapters, decide which overflow entries exist
 * from the manga and the state flags, wrap the selection and invert callbacks in remembered
 * objects, and pass everything positionally to MangaToolbar. Variant 0 writes the toolbar's
 * measured height into a MutableIntState. Any other variant derives two booleans from a
 * LazyListState and animates the title and background alpha from them. The caller must pass a
 * layoutState of the type its variant casts to, and each branch must read its remembered slots in
 * the same order on every run.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR")

package eu.kanade.presentation.manga

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.TopAppBarScrollBehavior as PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import eu.kanade.presentation.manga.components.MangaToolbar
import eu.kanade.tachiyomi.source.MergedSource
import eu.kanade.tachiyomi.ui.manga.ChapterList
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import eu.kanade.presentation.components.RunAction
import tachiyomi.domain.manga.model.Manga

/**
 * Toolbar content of the manga screen. With [variant] 0 the toolbar size is reported through
 * onSizeChanged; otherwise the title and background alpha are animated.
 */
class MangaScreenToolbarLambda(
    val chapterItems: List<ChapterList.Item>,
    val state: MangaScreenModel.State.Success,
    val onEditCategoryClicked: () -> Unit,
    val onEditInfoClicked: () -> Unit,
    val recommendationsAction: () -> Unit,
    val onMergedSettingsClicked: () -> Unit,
    val onMergeWithAnotherClicked: () -> Unit,
    val onBackClicked: () -> Unit,
    val onFilterButtonClicked: () -> Unit,
    val onShareClicked: () -> Unit,
    val onDownloadActionClicked: Function1<*, *>,
    val onMigrateClicked: () -> Unit,
    val onRefresh: () -> Unit,
    val onEditNotesClicked: () -> Unit,
    val onMetadataViewerClicked: () -> Unit,
    val onSourceSettingsClicked: () -> Unit,
    val onCleanTitlesClicked: () -> Unit,
    val onPaletteScreenClick: () -> Unit,
    val onAllChapterSelected: Function1<*, *>,
    val onInvertSelection: () -> Unit,
    val onWebViewNotesClicked: () -> Unit,
    val layoutState: Any,
    val suppressState: MutableState<*>,
    val enabledState: MutableState<*>,
    val variant: Int,
) : Function3<PinnedScrollBehavior, Composer, Int, Unit> {

    /**
     * Both branches read their remembered slots in a fixed sequence. rememberedValue returns the
     * next slot of the current group, so adding, removing or reordering a remember block between
     * recompositions would pair stored values with the wrong code.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(behavior: PinnedScrollBehavior, composer: Composer, changedFlags: Int) {
        // variant is a constructor value, so a given instance always takes the same branch and
        // never switches between the two slot sequences.
        when (variant) {
            0 -> {
                // The body runs unless the flags show that unchanged inputs allow a skip; a set
                // bit 1 always forces it. A skipped run must still close its group, which the else
                // branch does.
                if (composer.shouldExecute(changedFlags and 0x11 != 16, changedFlags and 1)) {
                    val list = chapterItems
                    // The selected count is recomputed only when the list differs from the one
                    // recorded last time. For example, 3 of 10 items selected gives 3, and the
                    // cached 3 is reused until a new list arrives.
                    val listChanged = composer.changed(list)
                    // The slot is read on every run, whether or not the list changed, which keeps
                    // the position aligned for the remember blocks that follow.
                    var selectedCount = composer.rememberedValue()
                    // Composer.Empty marks a slot that has never been written, which is the case
                    // on first composition.
                    if (listChanged || selectedCount === Composer.Empty) {
                        // count walks the whole list on each recompute; an empty list stores 0.
                        selectedCount = list.count { it.selected }
                        composer.updateRememberedValue(selectedCount)
                    }
                    // The slot holds the count as Any?, so it comes back through Number before
                    // toInt.
                    val selectedItems = (selectedCount as Number).toInt()
                    var sizeListener = composer.rememberedValue()
                    // The size listener is built once and never rebuilt, so layoutState is not
                    // tracked. It must stay the same MutableIntState instance for the screen's
                    // lifetime, or sizes keep going to the first one.
                    if (sizeListener === Composer.Empty) {
                        // Id 1 is fixed here, and the listener writes each measured height into
                        // layoutState.
                        sizeListener = KeepToolbarHeight(layoutState as MutableIntState, 1)
                        composer.updateRememberedValue(sizeListener)
                    }
                    // onSizeChanged calls the listener on the first layout and whenever the size
                    // changes; for example, a toolbar measured at 360 by 64 px stores 64.
                    val modifier = Modifier.onSizeChanged(sizeListener as (IntSize) -> Unit)
                    val success = state
                    val manga: Manga = success.manga
                    val title = manga.title
                    val filterActive = success.filterActive
                    // Category editing is offered only for manga in the library; for any other
                    // manga the toolbar receives null and so gets no such entry.
                    val editCategoryCallback = if (manga.favorite) onEditCategoryClicked else null
                    // suppressState and enabledState are read inside this body, so a change to
                    // either one recomposes the toolbar and re-evaluates the edit-info rule.
                    val suppressed = suppressState.value as Boolean
                    val source = manga.source
                    // Editing the info is offered only when it is not suppressed, it is enabled,
                    // and the manga is not a merged entry. A merged entry gets its merged settings
                    // instead, so at most one of the two is non-null.
                    val editInfoCallback = if (!suppressed && enabledState.value as Boolean && source != MergedSource.ID) {
                        onEditInfoClicked
                    } else {
                        null
                    }
                    // The recommendations and merge entries follow flags already computed in the
                    // screen state, so this host only maps each flag to its callback or to null.
                    val recommendationsCallback = if (success.showRecommendationsInOverflow) recommendationsAction else null
                    val mergedSettingsCallback = if (source == MergedSource.ID) onMergedSettingsClicked else null
                    val mergeCallback = if (success.showMergeInOverflow) onMergeWithAnotherClicked else null
                    val handler = onAllChapterSelected
                    // Each changed call consumes its own slot, so both wrappers record the handler
                    // separately. Both are rebuilt together whenever a different handler instance
                    // arrives.
                    val handlerChanged = composer.changed(handler)
                    var firstWrapper = composer.rememberedValue()
                    if (handlerChanged || firstWrapper === Composer.Empty) {
                        // Id 22 is even, so this wrapper calls the handler with true; id 23 below
                        // is odd and passes false.
                        firstWrapper = SelectAllOrNone(22, handler)
                        composer.updateRememberedValue(firstWrapper)
                    }
                    val firstHandlerAction = firstWrapper as () -> Unit
                    val handlerChangedAgain = composer.changed(handler)
                    var secondWrapper = composer.rememberedValue()
                    if (handlerChangedAgain || secondWrapper === Composer.Empty) {
                        secondWrapper = SelectAllOrNone(23, handler)
                        composer.updateRememberedValue(secondWrapper)
                    }
                    val secondHandlerAction = secondWrapper as () -> Unit
                    val action = onInvertSelection
                    val actionChanged = composer.changed(action)
                    var actionWrapper = composer.rememberedValue()
                    if (actionChanged || actionWrapper === Composer.Empty) {
                        // RunAction gets id 18 here and 17 in the other branch, and is rebuilt
                        // whenever onInvertSelection is a different instance.
                        actionWrapper = RunAction(action, 18)
                        composer.updateRememberedValue(actionWrapper)
                    }
                    val wrappedCallback = actionWrapper as () -> Unit
                    var firstConstant = composer.rememberedValue()
                    // These two wrappers capture nothing from the arguments, so they are created
                    // once and kept for every later recomposition.
                    if (firstConstant === Composer.Empty) {
                        // OpaqueAlpha returns 1 whatever its id, so in this variant both the title
                        // and the background always get full alpha.
                        firstConstant = OpaqueAlpha(14)
                        composer.updateRememberedValue(firstConstant)
                    }
                    val firstConstantAction = firstConstant as () -> Unit
                    var secondConstant = composer.rememberedValue()
                    if (secondConstant === Composer.Empty) {
                        secondConstant = OpaqueAlpha(14)
                        composer.updateRememberedValue(secondConstant)
                    }
                    val secondConstantAction = secondConstant as () -> Unit
                    // Many arguments share the () -> Unit type, so a shifted argument still
                    // compiles but wires a callback to the wrong entry. Only this branch passes
                    // the size-reporting modifier.
                    MangaToolbar(
                        title, filterActive, onBackClicked, onFilterButtonClicked, onShareClicked,
                        onDownloadActionClicked, onMigrateClicked, onRefresh, onEditNotesClicked, onMetadataViewerClicked,
                        editCategoryCallback, editInfoCallback, onSourceSettingsClicked, onCleanTitlesClicked,
                        onPaletteScreenClick, recommendationsCallback,
                        mergeCallback, mergedSettingsCallback, selectedItems, firstHandlerAction, secondHandlerAction,
                        wrappedCallback, firstConstantAction, secondConstantAction, onWebViewNotesClicked, modifier, composer, 0,
                        200064, 0,
                    )
                } else {
                    // Skipping leaves the previously emitted toolbar in place, including the
                    // listener registered through onSizeChanged.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The skip rule is the same as in variant 0: the body runs unless the flags allow
                // a skip, and a set bit 1 always forces it.
                if (composer.shouldExecute(changedFlags and 0x11 != 16, changedFlags and 1)) {
                    val list = chapterItems
                    val listChanged = composer.changed(list)
                    var selectedCount = composer.rememberedValue()
                    // noAction is null, so a hidden merge entry ends up the same as the literal
                    // null used in variant 0.
                    val noAction: (() -> Unit)? = null
                    if (listChanged || selectedCount === Composer.Empty) {
                        selectedCount = list.count { it.selected }
                        composer.updateRememberedValue(selectedCount)
                    }
                    val selectedItems = (selectedCount as Number).toInt()
                    // The slots in this branch are read in a fixed order: count, hide-title,
                    // keep-background, the three callback wrappers, then the two alpha readers.
                    var hideTitleValue = composer.rememberedValue()
                    // layoutState is cast to a different type in each branch, so the variant must
                    // match what the caller passes: a MutableIntState for 0, a LazyListState
                    // otherwise.
                    val scrollState = layoutState as LazyListState
                    if (hideTitleValue === Composer.Empty) {
                        // derivedStateOf notifies readers only when its result changes, so
                        // scrolling recomposes this toolbar when the visibility flips rather than
                        // on every scroll offset. It is remembered without a key, so scrollState
                        // must stay the same instance.
                        hideTitleValue = derivedStateOf(ChapterListScrollCheck(scrollState, 4))
                        composer.updateRememberedValue(hideTitleValue)
                    }
                    val hideTitle = hideTitleValue as State<*>
                    var keepBackgroundValue = composer.rememberedValue()
                    if (keepBackgroundValue === Composer.Empty) {
                        // Id 5 makes this check test firstVisibleItemScrollOffset > 0 instead of
                        // the first visible index.
                        keepBackgroundValue = derivedStateOf(ChapterListScrollCheck(scrollState, 5))
                        composer.updateRememberedValue(keepBackgroundValue)
                    }
                    // For example, at the top (index 0, offset 0) hideTitle is true and
                    // keepBackground is false, so both alphas go to 0. Scrolled 10 px into the
                    // header, keepBackground turns true and the background returns to 1. Once
                    // index 1 is first, hideTitle is false and both alphas are 1.
                    val keepBackground = keepBackgroundValue as State<*>
                    // The title is fully opaque at 1 while it is not hidden and animates to 0 once
                    // it is.
                    val titleAlpha = animateFloatAsState(
                        if (!(hideTitle.value as Boolean)) 1.0f else 0.0f,
                        null,
                        "Top Bar Title",
                        composer,
                        3072,
                        22,
                    )
                    // The background becomes transparent only when the title is hidden and
                    // keepBackground is false. A hidden title with keepBackground true stays at 1,
                    // and any visible title stays at 1.
                    val backgroundAlpha = animateFloatAsState(
                        if (hideTitle.value as Boolean && !(keepBackground.value as Boolean)) 0.0f else 1.0f,
                        null,
                        "Top Bar Background",
                        composer,
                        3072,
                        22,
                    )
                    // From here to the callback wrappers, the derivation repeats variant 0's, so a
                    // change to which entries appear must be made in both branches.
                    val success = state
                    val manga: Manga = success.manga
                    val title = manga.title
                    val filterActive = success.filterActive
                    val editCategoryCallback = if (manga.favorite) onEditCategoryClicked else null
                    val suppressed = suppressState.value as Boolean
                    val source = manga.source
                    val editInfoCallback = if (!suppressed && enabledState.value as Boolean && source != MergedSource.ID) {
                        onEditInfoClicked
                    } else {
                        null
                    }
                    val recommendationsCallback = if (success.showRecommendationsInOverflow) recommendationsAction else null
                    val mergedSettingsCallback = if (source == MergedSource.ID) onMergedSettingsClicked else null
                    val mergeCallback = if (success.showMergeInOverflow) onMergeWithAnotherClicked else noAction
                    val handler = onAllChapterSelected
                    val handlerChanged = composer.changed(handler)
                    var firstWrapper = composer.rememberedValue()
                    if (handlerChanged || firstWrapper === Composer.Empty) {
                        // Ids 20 and 21 give true and false by their parity, just as 22 and 23 do
                        // in variant 0.
                        firstWrapper = SelectAllOrNone(20, handler)
                        composer.updateRememberedValue(firstWrapper)
                    }
                    val firstHandlerAction = firstWrapper as () -> Unit
                    val handlerChangedAgain = composer.changed(handler)
                    var secondWrapper = composer.rememberedValue()
                    if (handlerChangedAgain || secondWrapper === Composer.Empty) {
                        secondWrapper = SelectAllOrNone(21, handler)
                        composer.updateRememberedValue(secondWrapper)
                    }
                    val secondHandlerAction = secondWrapper as () -> Unit
                    val action = onInvertSelection
                    val actionChanged = composer.changed(action)
                    var actionWrapper = composer.rememberedValue()
                    if (actionChanged || actionWrapper === Composer.Empty) {
                        actionWrapper = RunAction(action, 17)
                        composer.updateRememberedValue(actionWrapper)
                    }
                    val wrappedCallback = actionWrapper as () -> Unit
                    // The animated State object is the key, not its current value. The wrapper is
                    // rebuilt only if a different State instance appears, not on each animation
                    // frame.
                    val titleAlphaChanged = composer.changed(titleAlpha)
                    var titleAlphaValue = composer.rememberedValue()
                    if (titleAlphaChanged || titleAlphaValue === Composer.Empty) {
                        // This body never reads titleAlpha.value itself. The read happens inside
                        // ReadAlpha wherever the toolbar calls it, so animation frames are not
                        // tracked by this scope.
                        titleAlphaValue = ReadAlpha(titleAlpha, 5)
                        composer.updateRememberedValue(titleAlphaValue)
                    }
                    val titleAlphaProvider = titleAlphaValue as () -> Unit
                    val backgroundAlphaChanged = composer.changed(backgroundAlpha)
                    var backgroundAlphaValue = composer.rememberedValue()
                    if (backgroundAlphaChanged || backgroundAlphaValue === Composer.Empty) {
                        // The background alpha gets its own wrapper with id 6, keyed on its own
                        // State object.
                        backgroundAlphaValue = ReadAlpha(backgroundAlpha, 6)
                        composer.updateRememberedValue(backgroundAlphaValue)
                    }
                    val backgroundAlphaProvider = backgroundAlphaValue as () -> Unit
                    // Unlike variant 0, no modifier is passed, so this toolbar does not report its
                    // size; visibility is driven by the two alpha providers instead.
                    MangaToolbar(
                        title, filterActive, onBackClicked, onFilterButtonClicked, onShareClicked,
                        onDownloadActionClicked, onMigrateClicked, onRefresh, onEditNotesClicked, onMetadataViewerClicked,
                        editCategoryCallback, editInfoCallback, onSourceSettingsClicked, onCleanTitlesClicked,
                        onPaletteScreenClick, recommendationsCallback,
                        mergeCallback, mergedSettingsCallback, selectedItems, firstHandlerAction, secondHandlerAction,
                        wrappedCallback, titleAlphaProvider, backgroundAlphaProvider, onWebViewNotesClicked, null, composer, 0, 0,
                        33554432,
                    )
                } else {
                    // As in variant 0, skipping keeps the earlier toolbar together with its
                    // remembered derived states and animations.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

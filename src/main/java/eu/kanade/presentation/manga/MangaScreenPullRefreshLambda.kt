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
 * Content slot of the pull-to-refresh wrapper, called with the padding its container supplies. It
 * forwards the captured screen state and callbacks to MangaScreenPullRefreshContent along with
 * that padding.
 */
class MangaScreenPullRefreshLambda(
    private val success: MangaScreenModel.State.Success,
    private val swipeDisabled: Boolean,
    private val callback2: () -> Unit,
    private val listState: LazyListState,
    private val callback4: () -> Unit,
    private val callback5: (Any?, Any?) -> Unit,
    private val callback6: (Any?) -> Unit,
    private val callback7: () -> Unit,
    private val callback8: (Any?) -> Unit,
    private val floatState: ParcelableSnapshotMutableFloatState,
    private val instant: Instant,
    private val callback11: () -> Unit,
    private val callback12: () -> Unit,
    private val callback13: () -> Unit,
    private val callback14: () -> Unit,
    private val callback15: () -> Unit,
    private val callback16: () -> Unit,
    private val callback17: () -> Unit,
    private val callback18: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val callback19: () -> Unit,
    private val callback20: (Any?) -> Unit,
    private val callback21: (Any?) -> Unit,
    private val callback22: () -> Unit,
    private val state23: MutableState<*>,
    private val state24: MutableState<*>,
    private val callback25: () -> Unit,
    private val getMangaState: MangaStateGetter,
    private val callback27: (Any?) -> Unit,
    private val callback28: (Any?) -> Unit,
    private val state29: MutableState<*>,
    private val callback30: () -> Unit,
    private val callback31: () -> Unit,
    private val index: Int,
    private val callback33: (Any?) -> Unit,
    private val callback34: () -> Unit,
    private val list35: kotlin.collections.List<*>,
    private val callback36: () -> Unit,
    private val list37: kotlin.collections.List<*>,
    private val startAction: LibraryPreferences.ChapterSwipeAction,
    private val endAction: LibraryPreferences.ChapterSwipeAction,
    private val callback40: (Any?) -> Unit,
    private val callback41: (Any?, Any?) -> Unit,
    private val callback42: (Any?, Any?, Any?, Any?) -> Unit,
    private val callback43: (Any?, Any?) -> Unit,
    private val state44: MutableState<*>,
) : ((PaddingValues, Composer, Int) -> Unit) {
    override fun invoke(contentPadding: PaddingValues, composer: Composer, changed: Int) {
        var flags = changed
        // When bits 1–2 of changed are zero, the caller gave no change information for
        // contentPadding, so the composer compares it itself. 4 marks it changed, 2 marks it the
        // same.
        if ((flags and 6) == 0) {
            // This cast and the next assume the running composer is a GapComposer; any other
            // implementation throws ClassCastException.
            flags = flags or if ((composer as GapComposer).changed(contentPadding)) 4 else 2
        }
        val gapComposer = composer as GapComposer
        // Skips the content when the padding is unchanged
        if (gapComposer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Read once, so the list content and the refresh indicator share the same top inset.
            val topPadding = contentPadding.calculateTopPadding()
            // The fixed key keeps one lambda instance across recompositions, so PullRefresh can
            // skip its content when nothing captured changed. The key must stay unique within this
            // group.
            val content = rememberComposableLambda(
                425581430,
                MangaScreenPullRefreshContent(listState, topPadding, contentPadding, success, callback4, callback5, callback6, callback7, callback8, floatState, instant, callback11, callback12, callback13, callback14, callback15, callback16, callback17, callback18, callback19, callback20, callback21, callback22, state23, state24, callback25, getMangaState, callback27, callback28, state29, callback30, callback31, index, callback33, callback34, list35, swipeDisabled, callback36, list37, startAction, endAction, callback40, callback41, callback42, callback43, state44),
                gapComposer,
            )
            PullRefresh(
                refreshing = success.isRefreshingData,
                enabled = !swipeDisabled,
                onRefresh = callback2,
                null,
                indicatorPadding = PaddingValues(top = topPadding),
                content = content,
                gapComposer,
                196608,
                8,
            )
        } else {
            // A skip must still move past this group in the slot table, otherwise later groups
            // would read the wrong slots.
            gapComposer.skipToGroupEnd()
        }
    }
}

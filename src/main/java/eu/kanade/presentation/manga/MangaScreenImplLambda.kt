/*
 * Holds every argument of one manga screen call so the call can be made again: the object is
 * itself a (Composer, Int) function, and each invoke passes the stored state, callbacks, index,
 * float state and haze state straight to MangaScreenLargeImpl or MangaScreenSmallImpl along with
 * the composer it receives. Only the two change masks are altered on the way, so a rerun sees the
 * same inputs as the first call. The classId set at construction fixes which layout every later
 * invoke draws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR")

package eu.kanade.presentation.manga

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.updateChangedFlags
import dev.chrisbanes.haze.HazeState
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import java.time.Instant
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Fields follow the positional parameter order of both target functions, so adding or reordering a
 * parameter there means editing this list and both calls together. The callbacks take Any?
 * arguments, so their real argument types are not checked here. changed and changed1 are the
 * stored change masks, and classId picks the target.
 */
class MangaScreenImplLambda(
    private val success: MangaScreenModel.State.Success,
    private val snackbarHostState: SnackbarHostState,
    private val instant: Instant,
    private val startAction: LibraryPreferences.ChapterSwipeAction,
    private val endAction: LibraryPreferences.ChapterSwipeAction,
    private val callback5: () -> Unit,
    private val callback6: (Any?) -> Unit,
    private val callback7: (Any?, Any?) -> Unit,
    private val callback8: () -> Unit,
    private val callback9: () -> Unit,
    private val callback10: () -> Unit,
    private val callback11: () -> Unit,
    private val callback12: (Any?) -> Unit,
    private val callback13: (Any?) -> Unit,
    private val callback14: () -> Unit,
    private val callback15: () -> Unit,
    private val callback16: () -> Unit,
    private val callback17: (Any?, Any?) -> Unit,
    private val callback18: () -> Unit,
    private val callback19: () -> Unit,
    private val callback20: (Any?) -> Unit,
    private val callback21: () -> Unit,
    private val callback22: () -> Unit,
    private val callback23: () -> Unit,
    private val callback24: () -> Unit,
    private val callback25: () -> Unit,
    private val callback26: () -> Unit,
    private val callback27: () -> Unit,
    private val callback28: () -> Unit,
    private val callback29: () -> Unit,
    private val callback30: () -> Unit,
    private val callback31: (Any?) -> Unit,
    private val callback32: () -> Unit,
    private val index: Int,
    private val callback34: (Any?, Any?) -> Unit,
    private val callback35: (Any?, Any?) -> Unit,
    private val callback36: (Any?) -> Unit,
    private val callback37: (Any?) -> Unit,
    private val callback38: (Any?, Any?) -> Unit,
    private val callback39: (Any?, Any?, Any?, Any?) -> Unit,
    private val callback40: (Any?) -> Unit,
    private val callback41: () -> Unit,
    private val getMangaState: MangaStateGetter,
    private val callback43: () -> Unit,
    private val callback44: () -> Unit,
    private val callback45: () -> Unit,
    private val callback46: () -> Unit,
    private val callback47: (Any?) -> Unit,
    private val callback48: (Any?) -> Unit,
    private val callback49: (Any?) -> Unit,
    private val callback50: () -> Unit,
    private val callback51: (Any?) -> Unit,
    private val floatState: ParcelableSnapshotMutableFloatState,
    private val callback53: () -> Unit,
    private val hazeState: HazeState,
    private val changed: Int,
    private val changed1: Int,
    private val classId: Int,
) : ((Composer, Int) -> Unit) {
    // classId 0 recomposes the large layout, any other value the small one
    override fun invoke(composer: Composer, flags: Int) {
        // Both branches pass an identical argument list, so any change to one call must be
        // mirrored in the other.
        when (classId) {
            // updateChangedFlags runs on both stored masks, but only the first is ORed with 1
            // beforehand, so bit 0 is always set on it: a stored changed of 6 goes in as 7, while
            // a changed1 of 6 stays 6. In Compose's change-mask convention that low bit marks the
            // call as forced, so the layout runs even when its inputs compare equal.
            0 -> MangaScreenLargeImpl(success, snackbarHostState, instant, startAction, endAction, callback5, callback6, callback7, callback8, callback9, callback10, callback11, callback12, callback13, callback14, callback15, callback16, callback17, callback18, callback19, callback20, callback21, callback22, callback23, callback24, callback25, callback26, callback27, callback28, callback29, callback30, callback31, callback32, index, callback34, callback35, callback36, callback37, callback38, callback39, callback40, callback41, getMangaState, callback43, callback44, callback45, callback46, callback47, callback48, callback49, callback50, callback51, floatState, callback53, hazeState, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1))
            else -> MangaScreenSmallImpl(success, snackbarHostState, instant, startAction, endAction, callback5, callback6, callback7, callback8, callback9, callback10, callback11, callback12, callback13, callback14, callback15, callback16, callback17, callback18, callback19, callback20, callback21, callback22, callback23, callback24, callback25, callback26, callback27, callback28, callback29, callback30, callback31, callback32, index, callback34, callback35, callback36, callback37, callback38, callback39, callback40, callback41, getMangaState, callback43, callback44, callback45, callback46, callback47, callback48, callback49, callback50, callback51, floatState, callback53, hazeState, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1))
        }
    }
}

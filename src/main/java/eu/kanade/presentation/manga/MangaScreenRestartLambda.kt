/*
 * Stores every argument of one MangaScreen call so the screen can be run again later with the same
 * values. The Compose runtime calls invoke with a Composer, and invoke passes the stored values,
 * that composer and flags built from changedFlags back into MangaScreen. The fields are vals, so
 * the references stay fixed from construction onward. Only the objects behind them, such as the
 * snapshot float state or haze state, can carry newer values into a rerun. The suppressions let
 * this file refer to runtime declarations that are not public, such as updateChangedFlags and
 * ParcelableSnapshotMutableFloatState.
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
 * Calls [MangaScreen] again with the captured arguments when its scope is recomposed.
 */
class MangaScreenRestartLambda(
    val state: MangaScreenModel.State.Success,
    val snackbarHostState: SnackbarHostState,
    val instant: Instant,
    val flag: Boolean,
    val firstSwipeAction: LibraryPreferences.ChapterSwipeAction,
    val secondSwipeAction: LibraryPreferences.ChapterSwipeAction,
    val action6: () -> Unit,
    val handler7: Function1<*, *>,
    val handler8: Function2<*, *, *>,
    val action9: () -> Unit,
    val action10: () -> Unit,
    val action11: () -> Unit,
    val action12: () -> Unit,
    val handler13: Function1<*, *>,
    val action14: () -> Unit,
    val action15: () -> Unit,
    val action16: () -> Unit,
    val handler17: Function2<*, *, *>,
    val action18: () -> Unit,
    val action19: () -> Unit,
    val handler20: Function1<*, *>,
    val action21: () -> Unit,
    val action22: () -> Unit,
    val action23: () -> Unit,
    val action24: () -> Unit,
    val action25: () -> Unit,
    val action26: () -> Unit,
    val action27: () -> Unit,
    val action28: () -> Unit,
    val action29: () -> Unit,
    val action30: () -> Unit,
    val handler31: Function1<*, *>,
    val action32: () -> Unit,
    val intArgument: Int,
    val handler34: Function2<*, *, *>,
    val handler35: Function2<*, *, *>,
    val handler36: Function1<*, *>,
    val handler37: Function1<*, *>,
    val handler38: Function2<*, *, *>,
    val handler39: Function4<*, *, *, *, *>,
    val handler40: Function1<*, *>,
    val action41: () -> Unit,
    val getMangaState: MangaStateGetter,
    val action43: () -> Unit,
    val action44: () -> Unit,
    val action45: () -> Unit,
    val action46: () -> Unit,
    val handler47: Function1<*, *>,
    val handler48: Function1<*, *>,
    val handler49: Function1<*, *>,
    val action50: () -> Unit,
    val handler51: Function1<*, *>,
    val floatState: ParcelableSnapshotMutableFloatState,
    val action53: () -> Unit,
    val hazeState: HazeState,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {

    // Flags for the rerun come from the changedFlags captured at construction, not from the
    // changed argument, so every rerun starts from the same base value.
    override fun invoke(composer: Composer, changed: Int) {
        // OR-ing 1 sets the lowest bit of the captured flags before updateChangedFlags adjusts
        // them for the new call; for example 6 becomes 7, and 7 stays 7.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        // The argument order must match MangaScreen's parameter list exactly, with composer and
        // flags last. Many fields share the same star-projected function types, so swapping two
        // Function1 handlers would still compile.
        MangaScreen(
            state, snackbarHostState, instant, flag, firstSwipeAction, secondSwipeAction, action6, handler7,
            handler8, action9, action10, action11, action12, handler13, action14, action15, action16, handler17,
            action18, action19, handler20, action21, action22, action23, action24, action25, action26, action27,
            action28, action29, action30, handler31, action32, intArgument, handler34, handler35, handler36,
            handler37, handler38, handler39, handler40, action41, getMangaState, action43, action44, action45,
            action46, handler47, handler48, handler49, action50, handler51, floatState, action53, hazeState, composer,
            updatedFlags,
        )
    }
}

/*
 * Lists library-update errors with action-mode selection. The first function lays out a scaffold
 * with an app bar and a lazy column, and it sends every user action to its callbacks, so all state
 * comes in through the state object. The second function wraps the first in a restart group for
 * compiled callers. It casts the type-erased callbacks back, and it registers ScreenRestartLambda
 * so that recomposition can call it again with the same arguments.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.libraryUpdateError

import exh.debug.SettingsDebugScreenLambda3
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.FlipToBack
import androidx.compose.material.icons.outlined.SelectAll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * The library-update errors under a header per message. A long press selects; while some are selected a
 * tap toggles one, and the bar selects all, inverts or deletes the selected errors.
 */
@Composable
fun LibraryUpdateErrorScreen(
    state: LibraryUpdateErrorScreenState,
    onClick: (LibraryUpdateErrorItem) -> Unit,
    onClickCover: (LibraryUpdateErrorItem) -> Unit,
    onMultiDeleteClicked: () -> Unit,
    onSelectAll: (Boolean) -> Unit,
    onInvertSelection: () -> Unit,
    onDeleteAll: () -> Unit,
    onClickShowDetails: (LibraryUpdateErrorItem) -> Unit,
    onErrorSelected: (LibraryUpdateErrorItem, Boolean, Boolean, Boolean) -> Unit,
    navigateUp: () -> Unit,
) {
    // Clear all is enabled only while there are items. Cancelling action mode calls
    // onSelectAll(false), and the select-all button calls onSelectAll(true). The counter is the
    // selected count, so with none selected the normal title and actions show.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(MR.strings.label_library_update_errors),
                navigateUp = navigateUp,
                actions = {
                    AppBarActions(
                        persistentListOf(
                            AppBar.Action(stringResource(MR.strings.action_clear_all), Icons.Outlined.DeleteSweep, null, onDeleteAll, state.items.isNotEmpty()),
                        ),
                    )
                },
                actionModeCounter = state.selected.size,
                onCancelActionMode = { onSelectAll(false) },
                actionModeActions = {
                    AppBarActions(
                        persistentListOf(
                            AppBar.Action(stringResource(MR.strings.action_select_all), Icons.Outlined.SelectAll, null, { onSelectAll(true) }),
                            AppBar.Action(stringResource(MR.strings.action_select_inverse), Icons.Outlined.FlipToBack, null, onInvertSelection),
                            AppBar.Action(stringResource(MR.strings.action_delete), Icons.Outlined.Delete, null, onMultiDeleteClicked),
                        ),
                    )
                },
                scrollBehavior = it,
            )
        },
    ) { padding ->
        if (state.isLoading) {
            // The loading flag wins even when items exist. The return skips the list.
            LoadingScreen(Modifier.padding(padding))
            return@Scaffold
        }
        ScrollbarLazyColumn(contentPadding = padding) {
            // The rows are emitted by SettingsDebugScreenLambda3, built from the state and four
            // callbacks, and applied to this list scope.
            SettingsDebugScreenLambda3(state, onErrorSelected, onClick, onClickCover, onClickShowDetails, 10)(this)
        }
    }
}

/** The screen above in the compiled form its restart lambda (ScreenRestartLambda id 3) calls again. */
@Suppress("UNCHECKED_CAST")
@JvmName("LibraryUpdateErrorScreenRestartable")
fun LibraryUpdateErrorScreen(
    state: LibraryUpdateErrorScreenState, onClick: Function1<*, *>, onClickCover: Function1<*, *>, onMultiDeleteClicked: Function0<*>,
    onSelectAll: Function1<*, *>, onInvertSelection: Function0<*>, onDeleteAll: Function0<*>, onClickShowDetails: Function1<*, *>,
    onErrorSelected: Function4<*, *, *, *, *>, navigateUp: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int,
) {
    // The restart group opened here is closed on the only path out, at the endRestartGroup below.
    val c = composer.startRestartGroup(-592410183)
    eu.kanade.presentation.browse.composeIn(c, 0) {
        // The casts check only that each value is a function of the right arity. Their parameter
        // types are erased, so a mismatch fails only when the callback is called.
        LibraryUpdateErrorScreen(
            state, onClick as (LibraryUpdateErrorItem) -> Unit, onClickCover as (LibraryUpdateErrorItem) -> Unit, onMultiDeleteClicked as () -> Unit,
            onSelectAll as (Boolean) -> Unit, onInvertSelection as () -> Unit, onDeleteAll as () -> Unit, onClickShowDetails as (LibraryUpdateErrorItem) -> Unit,
            onErrorSelected as (LibraryUpdateErrorItem, Boolean, Boolean, Boolean) -> Unit, navigateUp as () -> Unit,
        )
    }
    // A null scope means no restart is registered. Otherwise recomposition calls the restart
    // lambda again with the same arguments and the same changed flags.
    c.endRestartGroup()?.updateScope(
        eu.kanade.presentation.browse.ScreenRestartLambda(
            state, onClick, onClickCover, onMultiDeleteClicked, onSelectAll, onInvertSelection, onDeleteAll, onClickShowDetails, onErrorSelected, navigateUp, changed,
        ) as (androidx.compose.runtime.Composer, Int) -> Unit,
    )
}

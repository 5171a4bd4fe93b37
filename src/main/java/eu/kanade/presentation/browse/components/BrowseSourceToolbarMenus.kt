/*
 * Provides the source browse toolbars. The two setters open or close a display-mode menu held in a
 * MutableState. BrowseSourceSimpleToolbar draws an app bar whose overflow lists four display
 * modes, after an optional bulk-select action.
 */
package eu.kanade.presentation.browse.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import eu.kanade.presentation.browse.`ExtensionsScreenKt$$ExternalSyntheticLambda23`
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import kotlinx.collections.immutable.toPersistentList
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import eu.kanade.presentation.browse.composeIn as toolbarRender

object BrowseSourceToolbarKt {
    /** Opens or closes the source toolbar's display-mode menu. */
    @JvmStatic
    fun `BrowseSourceToolbar$lambda$2`(state: MutableState<*>, value: Boolean) {
        // The unchecked cast lets a Boolean be written into the star-projected state.
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}

object BrowseSourceSimpleToolbarKt {
    /** [title] with up; bulk selection when [toggleSelectionMode] is given; the display modes in the overflow, the current one marked. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun BrowseSourceSimpleToolbar(
        navigateUp: () -> Unit, title: String, displayMode: LibraryDisplayMode, onDisplayModeChange: (Any?) -> Unit,
        scrollBehavior: TopAppBarScrollBehavior?, toggleSelectionMode: (() -> Unit)?, isRunning: Boolean, composer: Composer, changed: Int,
    ) = toolbarRender(composer) {
        // remember keeps one menu flag, starting false, across redraws; it is passed to every
        // overflow click together with onDisplayModeChange.
        val menu = remember { mutableStateOf<Any?>(false) }
        val modes = listOf(LibraryDisplayMode.ComfortableGrid, LibraryDisplayMode.ComfortableGridPanorama, LibraryDisplayMode.CompactGrid, LibraryDisplayMode.List)
        // Each mode's entry is labelled with the mode's string form, prefixed with a check mark
        // when it equals displayMode. Its click gets id 2 + i in list order, so CompactGrid at
        // index 2 gets id 4.
        val actions = modes.mapIndexed { i, mode ->
            AppBar.OverflowAction((if (mode == displayMode) "✓ " else "") + mode, `ExtensionsScreenKt$$ExternalSyntheticLambda23`(onDisplayModeChange, menu, 2 + i) as () -> Unit)
        }
        // The bulk-select action exists only when toggleSelectionMode is given, and it is disabled
        // while isRunning. listOfNotNull drops it otherwise, so when present it always comes
        // first.
        val select = toggleSelectionMode?.let { AppBar.Action(stringResource(MR.strings.action_bulk_select), Icons.Outlined.Checklist, onClick = it, enabled = !isRunning) }
        AppBar(title = title, navigateUp = navigateUp, actions = { AppBarActions((listOfNotNull(select) + actions).toPersistentList()) }, scrollBehavior = scrollBehavior)
    }

    /** Opens or closes the simple toolbar's display-mode menu. */
    @JvmStatic
    fun `BrowseSourceSimpleToolbar$lambda$0$2`(state: MutableState<*>, value: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}

/*
 * Shows the stored library-update errors through the presentation screen and wires its selection
 * and delete callbacks to LibraryUpdateErrorScreenModel. Tapping a row or its cover opens that
 * manga. The details button stores the item in local state, which shows a dialog with the manga
 * title and the error message until OK or dismissal clears it.
 */
package eu.kanade.tachiyomi.ui.libraryUpdateError

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreen
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.library.openManga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The errors the library updates stored; a manga opens from its row, its error from the details button. */
class LibraryUpdateErrorScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { LibraryUpdateErrorScreenModel() }
        val state by screenModel.state.collectAsState()
        // The item whose details are shown; null means no dialog.
        var details by remember { mutableStateOf<LibraryUpdateErrorItem?>(null) }
        // The presentation screen takes the composer and changed mask as explicit arguments, so
        // they come from the current composition with a changed mask of 0; row and cover taps both
        // open the error's manga.
        LibraryUpdateErrorScreen(
            state = state,
            onClick = { it: LibraryUpdateErrorItem -> navigator.openManga(it.error.mangaId) },
            onClickCover = { it: LibraryUpdateErrorItem -> navigator.openManga(it.error.mangaId) },
            onMultiDeleteClicked = screenModel::deleteSelected,
            onSelectAll = screenModel::toggleAllSelection,
            onInvertSelection = screenModel::invertSelection,
            onDeleteAll = screenModel::deleteAll,
            onClickShowDetails = { it: LibraryUpdateErrorItem -> details = it },
            onErrorSelected = screenModel::toggleSelection,
            navigateUp = navigator::pop,
            composer = currentComposer,
            changed = 0,
        )
        // With no details requested, the content ends here after the list has been drawn.
        val shown = details ?: return
        // OK and dismissal both clear details, which removes the dialog on the next recomposition.
        AlertDialog(
            onDismissRequest = { details = null },
            title = { Text(shown.error.mangaTitle) },
            text = { Text(shown.error.message) },
            confirmButton = { TextButton(onClick = { details = null }) { Text(stringResource(MR.strings.action_ok)) } },
        )
    }
}

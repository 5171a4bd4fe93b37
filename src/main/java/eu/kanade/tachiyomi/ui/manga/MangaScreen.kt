/*
 * Draws the manga details screen from a MangaScreenModel. It collects the model's state and shows
 * a loading screen until that state is Success. It then passes the state and a long positional
 * list of callbacks to the shared presentation MangaScreen, and afterwards draws whichever dialog
 * the state names. Every user action goes back either to the model, whose flows then emit a new
 * state, or to the navigator as a pushed screen. The composable itself keeps only UI objects such
 * as the snackbar host, header offset and haze state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.manga

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import dev.chrisbanes.haze.HazeState
import eu.kanade.presentation.manga.components.ChapterDownloadAction
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import java.time.Instant
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.category.ChangeCategoryDialog
import eu.kanade.presentation.manga.EditCoverAction
import eu.kanade.presentation.manga.components.ChapterSettingsDialog
import eu.kanade.presentation.manga.components.DeleteChaptersDialog
import eu.kanade.presentation.manga.components.DuplicateMangaDialog
import eu.kanade.presentation.manga.components.MangaCoverDialog
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.migration.search.MigrateSearchScreen
import eu.kanade.presentation.track.TrackInfoDialog
import eu.kanade.tachiyomi.ui.browse.source.browse.BrowseSourceScreen
import exh.recs.RecommendsScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/** The details of the manga [mangaId]: its info, notes and chapters, with the chapter actions. */
class MangaScreen(val mangaId: Long) : Screen() {

    /** The compiled form with its defaults mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(mangaId: Long, defaults: Int) : this(mangaId)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // rememberScreenModel keeps one model for this screen across recompositions, so the
        // model's init loading and fetching are not repeated on every redraw.
        val screenModel = rememberScreenModel { MangaScreenModel(mangaId) }
        val state by screenModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        // The launcher is registered before the loading return below, so it exists on every
        // composition in the same order. A cancelled pick yields a null uri and leaves the cover
        // unchanged.
        val pickCover = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) screenModel.editCover(EditCoverAction.EDIT, context, uri)
        }
        // Until the model has loaded, only the loading screen is drawn, and none of the callbacks
        // or dialogs below are built.
        val success = state as? MangaScreenModel.State.Success ?: return LoadingScreen()
        val noop = {}
        val headerState = remember { mutableFloatStateOf(0f) }
        val hazeState = remember { HazeState() }
        // The same disabled value fills both swipe slots, so swiping a chapter row does nothing in
        // either direction.
        val swipe = LibraryPreferences.ChapterSwipeAction.Disabled
        val onMigrate = { navigator.push(MigrateSearchScreen(mangaId)) }
        val onTracking = { screenModel.setDialog(MangaScreenModel.Dialog.TrackSheet) }
        // A title or tag searches the manga's source for it.
        val searchSource = { query: Any? -> navigator.push(BrowseSourceScreen(success.manga.source, query as String)) }
        // The arguments are positional and must follow the presentation function's parameter
        // order. The callbacks receive untyped values and cast them to the types the model
        // expects, so a lambda in the wrong slot fails with ClassCastException only when it runs.
        // noop and the empty lambdas make those actions do nothing.
        eu.kanade.presentation.manga.MangaScreen(
            success, snackbarHostState, Instant.EPOCH, false, swipe, swipe, navigator::pop,
            { chapter: Any? -> context.startActivity(ReaderActivity.newIntent(context, mangaId, (chapter as Chapter).id)) },
            { items: Any?, action: Any? -> screenModel.runChapterDownloadActions(items as List<ChapterList.Item>, action as ChapterDownloadAction) },
            { screenModel.toggleFavorite() }, noop, noop, onTracking, searchSource,
            { screenModel.setDialog(MangaScreenModel.Dialog.ChapterSettings) }, { screenModel.refresh() }, noop,
            { query: Any?, _: Any? -> searchSource(query) }, { screenModel.setDialog(MangaScreenModel.Dialog.FullCover) }, noop, { _: Any? -> },
            { screenModel.showChangeCategoryDialog() }, noop, onMigrate, { screenModel.setDialog(MangaScreenModel.Dialog.EditNotes) }, noop, noop,
            { navigator.push(RecommendsScreen(success.manga.id, success.manga.source)) }, noop, noop,
            noop, { _: Any? -> }, noop, 0,
            { chapters: Any?, bookmark: Any? -> screenModel.bookmark(chapters as List<Chapter>, bookmark as Boolean) },
            { chapters: Any?, read: Any? -> screenModel.markRead(chapters as List<Chapter>, read as Boolean) },
            { _: Any? -> },
            { chapters: Any? -> screenModel.setDialog(MangaScreenModel.Dialog.DeleteChapters(chapters as List<Chapter>)) },
            { _: Any?, _: Any? -> },
            { item: Any?, selected: Any?, _: Any?, _: Any? -> screenModel.toggleSelection(item as ChapterList.Item, selected as Boolean) },
            { selected: Any? -> screenModel.toggleAllSelection(selected as Boolean) }, screenModel::invertSelection,
            MangaStateGetter(), { screenModel.setDialog(null) }, noop, noop, { navigator.push(RelatedMangasScreen(screenModel)) },
            { notes: Any? -> screenModel.updateNotes(notes as String) }, { manga: Any? -> navigator.push(MangaScreen((manga as Manga).id)) }, { _: Any? -> }, noop, { _: Any? -> },
            headerState, noop, hazeState, currentComposer, 0,
        )
        // Every dialog closes through setDialog(null), which clears the dialog in the model's
        // extra state, so the next state draws none.
        val dismiss = { screenModel.setDialog(null) }
        // Confirming the duplicate dialog calls toggleFavorite with checkDuplicate set to false,
        // so the same title check does not reopen the dialog in a loop.
        when (val dialog = success.dialog) {
            // No dialog is drawn here for null or for EditNotes.
            null, MangaScreenModel.Dialog.EditNotes -> {}
            is MangaScreenModel.Dialog.DeleteChapters -> DeleteChaptersDialog(dismiss) {
                // Deletes only those chapters of the dialog that are still in the current list,
                // matched by id. For example, if the dialog held chapters 4 and 7 and a filter has
                // since hidden 7, only 4 is deleted.
                screenModel.runChapterDownloadActions(
                    success.chapters.filter { item -> dialog.chapters.any { it.id == item.id } },
                    ChapterDownloadAction.DELETE,
                )
            }
            is MangaScreenModel.Dialog.DuplicateManga -> DuplicateMangaDialog(
                duplicates = dialog.duplicates,
                onDismissRequest = dismiss,
                onConfirm = { screenModel.toggleFavorite(checkDuplicate = false) },
                onOpenManga = { navigator.push(MangaScreen(it.id)) },
            )
            MangaScreenModel.Dialog.TrackSheet -> TrackInfoDialog(success.manga, dismiss)
            // The settings dialog writes through setChapterFlags, and the model's combined flow
            // then filters the list again with the new flags.
            MangaScreenModel.Dialog.ChapterSettings -> ChapterSettingsDialog(success.manga, screenModel::setChapterFlags, dismiss)
            is MangaScreenModel.Dialog.ChangeCategory -> ChangeCategoryDialog(dialog.categories, dialog.selected, dismiss, screenModel::setCategories)
            // EDIT opens the system picker for any image type, and its result reaches editCover
            // through the launcher above. Other cover actions call editCover directly, with no
            // image.
            MangaScreenModel.Dialog.FullCover -> MangaCoverDialog(
                manga = success.manga,
                onEditCover = { if (it == EditCoverAction.EDIT) pickCover.launch("image/*") else screenModel.editCover(it, context) },
                onDismissRequest = dismiss,
            )
        }
    }
}

package eu.kanade.tachiyomi.ui.manga

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.manga.EditCoverAction
import eu.kanade.presentation.manga.components.DeleteChaptersDialog
import eu.kanade.presentation.manga.components.DuplicateMangaDialog
import eu.kanade.presentation.manga.components.MangaCoverDialog
import eu.kanade.presentation.util.Screen
import tachiyomi.presentation.core.screens.LoadingScreen

/** The details of the manga [mangaId]: its info, notes and chapters, with the chapter actions. */
class MangaScreen(val mangaId: Long) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val screenModel = rememberScreenModel { MangaScreenModel(mangaId) }
        val state by screenModel.state.collectAsState()
        val snackbarHostState = remember { SnackbarHostState() }
        val pickCover = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) screenModel.editCover(EditCoverAction.EDIT, context, uri)
        }
        val success = state as? MangaScreenModel.State.Success ?: return LoadingScreen()
        eu.kanade.presentation.manga.MangaScreen(
            state = success,
            snackbarHostState = snackbarHostState,
            onBackClicked = navigator::pop,
            onChapterClicked = { chapter -> readerIntent(context, mangaId, chapter.id)?.let(context::startActivity) },
            onDownloadChapter = screenModel::runChapterDownloadActions,
            onAddToLibraryClicked = { screenModel.toggleFavorite() },
            onWebViewClicked = null,
            onRefresh = { screenModel.refresh() },
            onSearch = { _, _ -> },
            onCoverClicked = { screenModel.setDialog(MangaScreenModel.Dialog.FullCover) },
            onEditNotesClicked = { screenModel.setDialog(MangaScreenModel.Dialog.EditNotes) },
            onNotesDismissed = { screenModel.setDialog(null) },
            onSaveNotes = screenModel::updateNotes,
            onMultiBookmarkClicked = { chapters, bookmark -> screenModel.bookmark(chapters, bookmark) },
            onMultiMarkAsReadClicked = { chapters, read -> screenModel.markRead(chapters, read) },
            onMultiDeleteClicked = { screenModel.setDialog(MangaScreenModel.Dialog.DeleteChapters(it)) },
            onChapterSelected = screenModel::toggleSelection,
            onAllChapterSelected = screenModel::toggleAllSelection,
            onInvertSelection = screenModel::invertSelection,
        )
        val dismiss = { screenModel.setDialog(null) }
        when (val dialog = success.dialog) {
            null, MangaScreenModel.Dialog.EditNotes -> {}
            is MangaScreenModel.Dialog.DeleteChapters -> DeleteChaptersDialog(dismiss) {
                screenModel.runChapterDownloadActions(
                    success.chapters.filter { item -> dialog.chapters.any { it.id == item.id } },
                    eu.kanade.presentation.manga.components.ChapterDownloadAction.DELETE,
                )
            }
            is MangaScreenModel.Dialog.DuplicateManga -> DuplicateMangaDialog(
                duplicates = dialog.duplicates,
                onDismissRequest = dismiss,
                onConfirm = { screenModel.toggleFavorite(checkDuplicate = false) },
                onOpenManga = { navigator.push(MangaScreen(it.id)) },
            )
            MangaScreenModel.Dialog.FullCover -> MangaCoverDialog(
                manga = success.manga,
                onEditCover = { if (it == EditCoverAction.EDIT) pickCover.launch("image/*") else screenModel.editCover(it, context) },
                onDismissRequest = dismiss,
            )
        }
    }
}

/** The reader's intent for the chapter, by the reader's ReaderActivity.newIntent; null while the app has no reader. */
internal fun readerIntent(context: Context, mangaId: Long, chapterId: Long): Intent? = runCatching {
    val companion = Class.forName("eu.kanade.tachiyomi.ui.reader.ReaderActivity").getField("Companion").get(null)
    companion.javaClass.getMethod("newIntent", Context::class.java, Long::class.java, Long::class.java)
        .invoke(companion, context, mangaId, chapterId) as Intent
}.getOrNull()

/*
 * Builds the bookshelf screen from remembered state: the book list, the import and sync flags, the
 * import error, the menu flag and the book awaiting delete confirmation. The list is reloaded
 * through loadBooks each time the screen resumes. A picked EPUB is handed to the import path,
 * which is given the same books state. The top bar and the body are built from these same
 * MutableStates, so a change made by one recomposes both. composeWith lets those pieces be called
 * as plain functions with an explicit composer.
 */
@file:JvmName("BookshelfScreenUi")

package com.dorrotix.chimareader.ui.library

import exh.debug.SettingsDebugScreenLambda3
import exh.recs.BrowseRecommendsScreenLambda4
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import eu.kanade.presentation.browse.FeedScreenKtExternalSyntheticLambda11
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads every stored book's metadata and shows them most recently opened first. Returns once the
 * list is set.
 */
suspend fun CoroutineScope.loadBooks(context: Context, books: MutableState<List<BookMetadata>>) {
    // listBooks and the sort run on the IO dispatcher, and the assignment happens after
    // withContext returns, back on the caller's dispatcher. It replaces the whole list at once, so
    // readers of books.value see one consistent snapshot.
    books.value = withContext(Dispatchers.IO) {
        BookStorage.listBooks(context).sortedWith(LastAccessDescendingComparator())
    }
}

/**
 * The shelf: a top bar (BookshelfScreenContent) with import, sync and permission actions, and
 * the books (bookshelfScaffoldContent). [onSyncRequest] is run by the sync action when given.
 */
@Composable
fun BookshelfScreen(onSyncRequest: (suspend () -> Boolean)? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each state is remembered, so it survives recomposition but starts over when the screen
    // leaves composition. books starts empty, so the shelf shows as empty until the first load
    // finishes.
    val books = remember { mutableStateOf<List<BookMetadata>>(emptyList()) }
    val isImporting = remember { mutableStateOf(false) }
    val importError = remember { mutableStateOf<String?>(null) }
    val isSyncing = remember { mutableStateOf(false) }
    val showMenu = remember { mutableStateOf(false) }
    // Holds the book whose delete confirmation is open; null means no dialog is shown.
    val showDeleteDialog = remember { mutableStateOf<BookMetadata?>(null) }
    // GetContent hands back null when the picker is cancelled, and nothing happens then.
    val epubPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) SettingsDebugScreenLambda3(scope, context, isImporting, importError, books)(uri)
    }

    // Reloads on every return to the shelf, so a book just read moves to the front.
    LifecycleResumeEffect(Unit) {
        // The scope comes from rememberCoroutineScope, so a load still running when the screen
        // leaves composition is cancelled.
        scope.launch { loadBooks(context, books) }
        // Nothing needs undoing on pause, because each load runs once and ends.
        onPauseOrDispose { }
    }

    // The body gets the Scaffold's padding so the books start below the top bar.
    Scaffold(
        topBar = FeedScreenKtExternalSyntheticLambda11(
            books, isImporting, scope, onSyncRequest, context, epubPicker, isSyncing, importError, showMenu, 1,
        ) as @Composable () -> Unit,
    ) { padding ->
        BrowseRecommendsScreenLambda4(epubPicker, context, books, scope, isImporting, importError, showDeleteDialog)(padding, currentComposer, 0)
    }
}

/**
 * Runs a composable body with an explicit composer, the way compiled composable lambdas are called.
 * The caller's [changed] flags describe other parameters than the body's, so the body always runs.
 */
@Suppress("UNCHECKED_CAST")
internal fun composeWith(composer: Composer, changed: Int, body: @Composable () -> Unit): Any? {
    (body as (Composer, Int) -> Unit)(composer, changed or 1)
    // Unit is returned so composeWith fits callers that must return Any?.
    return Unit
}

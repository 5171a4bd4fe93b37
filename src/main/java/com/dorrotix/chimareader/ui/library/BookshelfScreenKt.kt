/*
 * Draws the bookshelf's top bar, its actions and its body as plain functions that take the
 * screen's MutableStates untyped. typed() and forEpub() cast them back where each one is read or
 * written. Fixed labels and icons are top-level composable values, and bookshelfContent8 to
 * bookshelfContent16 run each one through composeWith. The actions change the shared states and
 * start import, sync, permission and delete work in the screen's coroutine scope. The body reads
 * the same states, so it redraws when any of them changes. The picker's result starts
 * importEpubAndLoad and confirming a delete starts deleteBookAndReload, and both are given the
 * books state.
 */
package com.dorrotix.chimareader.ui.library

import eu.kanade.presentation.manga.MangaScreenLambda
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorrotix.chimareader.data.BookMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The bookshelf's pieces under the names the merged lambda classes call them by. States come in
// untyped, as those classes hold them.

@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<*>.typed() = this as MutableState<T>

/**
 * GetContent's launcher takes a MIME type string as its input and yields a Uri, or null when the
 * pick is cancelled.
 */
@Suppress("UNCHECKED_CAST")
private fun ManagedActivityResultLauncher<*, *>.forEpub() = this as ManagedActivityResultLauncher<String, Uri?>

/**
 * Because these are top-level values, every recomposition passes the same lambda instances as
 * slots instead of new ones.
 */
private val bookshelfTitle: @Composable () -> Unit = { Text("Bookshelf") }
private val importIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, contentDescription = "Import EPUB") }
private val syncIcon: @Composable () -> Unit = { Icon(Icons.Filled.Refresh, contentDescription = "Sync") }
private val moreIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = "Permissions") }
private val emptyShelf: @Composable () -> Unit = { Text("No books yet") }
private val deleteTitle: @Composable () -> Unit = { Text("Delete book?") }
private val deleteLabel: @Composable () -> Unit = { Text("Delete") }
private val cancelLabel: @Composable () -> Unit = { Text("Cancel") }
/**
 * Shown in the top bar while an import or a sync is running.
 */
private val busyIndicator: @Composable () -> Unit = { CircularProgressIndicator(Modifier.padding(12.dp)) }

/**
 * Each wrapper runs one fixed piece with the given composer. None of them reads state, so they
 * take no other arguments.
 */
fun bookshelfContent8(composer: Composer, changed: Int): Any? = composeWith(composer, changed, bookshelfTitle)
fun bookshelfContent9(composer: Composer, changed: Int): Any? = composeWith(composer, changed, importIcon)
fun bookshelfContent10(composer: Composer, changed: Int): Any? = composeWith(composer, changed, syncIcon)
fun bookshelfContent11(composer: Composer, changed: Int): Any? = composeWith(composer, changed, moreIcon)
fun bookshelfContent12(composer: Composer, changed: Int): Any? = composeWith(composer, changed, emptyShelf)
fun bookshelfContent13(composer: Composer, changed: Int): Any? = composeWith(composer, changed, deleteTitle)
fun bookshelfContent14(composer: Composer, changed: Int): Any? = composeWith(composer, changed, deleteLabel)
fun bookshelfContent15(composer: Composer, changed: Int): Any? = composeWith(composer, changed, cancelLabel)
fun bookshelfContent16(composer: Composer, changed: Int): Any? = composeWith(composer, changed, busyIndicator)

/** Closes the menu held in [state], then runs [action]. */
fun bookshelfStateAction(action: Function0<*>, state: MutableState<Boolean>): Any? {
    // The menu flag is cleared before the action runs, so the menu is already shut even if the
    // action throws.
    state.value = false
    action.invoke()
    return Unit
}

/** The top bar. [onSyncRequest] is the screen's `suspend () -> Boolean`, or null. */
@OptIn(ExperimentalMaterial3Api::class)
fun BookshelfScreenContent(
    books: MutableState<*>,
    isImporting: MutableState<*>,
    scope: CoroutineScope,
    onSyncRequest: Function1<*, *>?,
    context: Context,
    epubPicker: ManagedActivityResultLauncher<*, *>,
    isSyncing: MutableState<*>,
    importError: MutableState<*>,
    showMenu: MutableState<*>,
    composer: Composer,
    changed: Int,
): Any? = composeWith(composer, changed) {
    // The actions are built by MangaScreenLambda inside the top bar's RowScope, from the same
    // states this function was given.
    TopAppBar(
        title = bookshelfTitle,
        actions = {
            MangaScreenLambda(1, scope, onSyncRequest, context, epubPicker, books, isImporting, isSyncing, importError, showMenu)(this)
        },
    )
}

/** The top bar's actions: import, sync, and the permission requests. */
@Suppress("UNCHECKED_CAST")
@Composable
fun BookshelfRowContent(
    scope: CoroutineScope,
    onSyncRequest: Function1<*, *>?,
    context: Context,
    epubPicker: ManagedActivityResultLauncher<*, *>,
    books: MutableState<Boolean>,
    isImporting: MutableState<Boolean>,
    isSyncing: MutableState<Boolean>,
    importError: MutableState<Boolean>,
    showMenu: MutableState<Boolean>,
    rowScope: RowScope,
) {
    // This launcher only asks for a permission; its empty callback means the grant result changes
    // nothing here.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Remembered per launcher, so the import action is rebuilt only when epubPicker itself
    // changes.
    val onImport = remember(epubPicker) { BookshelfLaunchAction(epubPicker.forEpub(), 0) }
    // One spinner covers both kinds of work. It is drawn before the buttons while either flag is
    // true.
    if (isImporting.value || isSyncing.value) busyIndicator()
    // A click first clears the last import error so it does not linger over a new attempt. The
    // button is disabled while isImporting is true.
    IconButton(onClick = { (importError as MutableState<String?>).value = null; onImport() }, enabled = !isImporting.value, content = importIcon)
    IconButton(
        onClick = {
            scope.launch {
                // The sync runs in the screen's scope, so leaving the screen cancels it. The
                // button is disabled while isSyncing is true, and the books state is passed along
                // with the sync.
                syncAndLoadBooks(onSyncRequest as (suspend () -> Boolean)?, isSyncing, scope, context, books.typed())
            }
        },
        enabled = !isSyncing.value,
        content = syncIcon,
    )
    Box {
        // The Box anchors the dropdown to the overflow button. Dismissing the menu or picking an
        // item clears showMenu.
        IconButton(onClick = { showMenu.value = true }, content = moreIcon)
        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
            // Each label is paired with a kind, which BookshelfLaunchAction gets together with the
            // permission launcher.
            listOf("Read storage" to 1, "Write storage" to 2, "Notifications" to 3, "Media images" to 4).forEach { (label, kind) ->
                DropdownMenuItem(
                    text = { Text(label) },
                    onClick = { bookshelfStateAction(BookshelfLaunchAction(permissionLauncher, kind), showMenu) },
                )
            }
        }
    }
}

/**
 * Holds the picker's result handler and the shelf body, both called with the screen's untyped
 * states.
 */
object BookshelfScreenKt {
    /** The EPUB picker's result: imports the picked file and reloads the shelf. */
    fun `$r8$lambda$jxF2EAe8VGWCB2SafqM5GXtVo6U`(
        scope: CoroutineScope,
        context: Context,
        isImporting: MutableState<*>,
        importError: MutableState<*>,
        books: MutableState<*>,
        uri: Uri,
    ): Any? = scope.launch { importEpubAndLoad(context, uri, isImporting.typed(), importError.typed(), scope, books.typed()) }

    /** The shelf's body: import progress and error, the books, and the delete confirmation. */
    fun bookshelfScaffoldContent(
        epubPicker: ManagedActivityResultLauncher<*, *>,
        context: Context,
        books: MutableState<*>,
        scope: CoroutineScope,
        isImporting: MutableState<*>,
        importError: MutableState<*>,
        showDeleteDialog: MutableState<*>,
        padding: PaddingValues,
        composer: Composer,
        changed: Int,
    ): Any? = composeWith(composer, changed) {
        // Reading books.value during composition subscribes the body to it, so every assignment
        // made by loadBooks redraws the grid.
        val list = books.value as List<BookMetadata>
        val deleteDialog = showDeleteDialog.typed<BookMetadata?>()
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Compared with true because the state is untyped; a null or non-Boolean value hides
            // the bar.
            if (isImporting.value == true) LinearProgressIndicator(Modifier.fillMaxWidth())
            (importError.value as String?)?.let {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp))
            }
            // The list is also empty before the first load finishes, so the empty-shelf text can
            // show briefly when the screen opens.
            if (list.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = { emptyShelf() })
            } else {
                // Adaptive(140.dp) fits as many columns of at least 140dp as the width allows. On
                // a 360dp wide body, 360 / 140 = 2.57, so there are two columns of 180dp each.
                LazyVerticalGrid(columns = GridCells.Adaptive(140.dp), modifier = Modifier.fillMaxSize()) {
                    // Items are keyed by book id, so after a reload reorders the shelf, each item
                    // keeps its state with its book. A lazy grid requires unique keys, so two
                    // books sharing an id would throw.
                    items(
                        list.size,
                        ItemsKeyLambda({ it.id }, list),
                        null,
                        ItemsContentTypeLambda(DefaultItemsContentType, list),
                    ) { index -> BookshelfGridItem(epubPicker.forEpub(), context, deleteDialog, list, index) }
                }
            }
        }
        // The dialog stays open while deleteDialog holds a book. Dismissing or cancelling sets it
        // to null. Confirming starts deleteBookAndReload in the screen's scope with the same
        // state.
        deleteDialog.value?.let { book ->
            AlertDialog(
                onDismissRequest = { deleteDialog.value = null },
                confirmButton = {
                    TextButton(
                        onClick = { scope.launch { deleteBookAndReload(context, book, scope, books.typed(), deleteDialog) } },
                        content = { deleteLabel() },
                    )
                },
                dismissButton = { TextButton(onClick = { deleteDialog.value = null }, content = { cancelLabel() }) },
                title = deleteTitle,
                text = { Text("\"${book.title}\" and its files will be removed.") },
            )
        }
    }
}

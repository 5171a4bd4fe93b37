package com.dorrotix.chimareader.ui.library

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads every stored book's metadata and shows them most recently opened first. Returns once the
 * list is set.
 */
suspend fun CoroutineScope.loadBooks(context: Context, books: MutableState<List<BookMetadata>>) {
    books.value = withContext(Dispatchers.IO) {
        BookStorage.listBooks(context).sortedWith(LastAccessDescendingComparator())
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookshelfScreen(onSyncRequest: (suspend () -> Boolean)? = null) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val books = remember { mutableStateOf<List<BookMetadata>>(emptyList()) }
    val showDeleteDialog = remember { mutableStateOf<BookMetadata?>(null) }
    val epubPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { }

    LaunchedEffect(Unit) { loadBooks(context, books) }

    Scaffold(topBar = { TopAppBar(title = { Text("Bookshelf") }) }) { padding ->
        val list = books.value
        if (list.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No books yet")
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(140.dp),
                modifier = Modifier.fillMaxSize().padding(padding),
            ) {
                items(
                    list.size,
                    ItemsKeyLambda({ it.id }, list),
                    null,
                    ItemsContentTypeLambda(DefaultItemsContentType, list),
                ) { index -> BookshelfGridItem(epubPicker, context, showDeleteDialog, list, index) }
            }
        }
    }
}

/*
 * Deletes a book's stored data, then calls loadBooks with the shared books state and closes the
 * delete dialog.
 */
package com.dorrotix.chimareader.ui.library

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun deleteBookAndReload(
  context: Context,
  book: BookMetadata,
  scope: CoroutineScope,
  books: MutableState<List<BookMetadata>>,
  showDeleteDialog: MutableState<BookMetadata?>,
) {
  // Suspends until deletion finishes on the IO dispatcher, so loadBooks runs only after the files
  // are gone; if it throws, the dialog stays open.
  withContext(Dispatchers.IO) {
    BookStorage.deleteBook(context, book.id)
  }

  scope.loadBooks(context, books)
  showDeleteDialog.value = null
}

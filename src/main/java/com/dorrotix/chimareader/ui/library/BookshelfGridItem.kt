/*
 * Renders one book card in a lazy grid, picking the book by index from the list and wiring it to
 * open and delete actions. Tapping delete only stores the book in the dialog state.
 */
package com.dorrotix.chimareader.ui.library

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dorrotix.chimareader.data.BookMetadata

@Composable
public fun LazyGridItemScope.BookshelfGridItem(
  epubPicker: ManagedActivityResultLauncher<String, Uri?>,
  context: Context,
  showDeleteDialog: MutableState<BookMetadata?>,
  items: List<BookMetadata>,
  index: Int,
) {
  val book = items[index]
  // The remember keys rebuild each action object only when its inputs change, so the same click
  // handlers survive recomposition.
  val onOpenClick = remember(book, epubPicker, context) { OpenBookAction(book, epubPicker, context) }
  val onDeleteClick = remember(book) { ShowDeleteAction(book, showDeleteDialog) }
  BookCard(
      book,
      onOpenClick,
      onDeleteClick,
  )
}

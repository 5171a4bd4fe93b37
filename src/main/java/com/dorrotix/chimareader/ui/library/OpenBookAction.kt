package com.dorrotix.chimareader.ui.library

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.ui.reader.NovelReaderActivity

/**
 * Opens the book in the reader, or asks for its EPUB file when the book is a ghost entry.
 */
public class OpenBookAction(
  private val book: BookMetadata,
  private val epubPicker: ManagedActivityResultLauncher<String, Uri?>,
  private val context: Context,
) : Function0<Unit> {
  public override operator fun invoke() {
    // Launching the picker only starts the request; the chosen URI goes to whoever registered
    // epubPicker.
    if (book.isGhost) {
      epubPicker.launch("application/epub+zip")
    } else {
      // The directory name is the book's folder when set, otherwise its id.
      val bookDir = BookStorage.getBookDirectory(context, book.folder ?: book.id)
      NovelReaderActivity.launch(context, bookDir)
    }
  }
}

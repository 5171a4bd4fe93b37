/*
 * Imports an EPUB from a URI while isImporting is true, clearing any old error first. A result
 * with metadata calls loadBooks; a result without metadata leaves the list alone and puts
 * result.error into importError.
 */
package com.dorrotix.chimareader.ui.library

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.dorrotix.chimareader.data.BookImporter
import com.dorrotix.chimareader.data.BookMetadata

import kotlinx.coroutines.CoroutineScope

public suspend fun importEpubAndLoad(
  context: Context,
  uri: Uri,
  isImporting: MutableState<Boolean>,
  importError: MutableState<String?>,
  scope: CoroutineScope,
  books: MutableState<List<BookMetadata>>,
) {
  isImporting.value = true
  importError.value = null
  val result = BookImporter.importEpub(context, uri)
  if (result.metadata != null) {
    scope.loadBooks(context, books)
  } else {
    importError.value = result.error
  }
  isImporting.value = false
}

/*
 * Sets isSyncing, runs the optional sync request, then calls loadBooks. The sync's Boolean result
 * is ignored, so loading runs even when there is no sync or it returns false.
 */
package com.dorrotix.chimareader.ui.library

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorrotix.chimareader.data.BookMetadata

import kotlinx.coroutines.CoroutineScope

public suspend fun syncAndLoadBooks(
  onSyncRequest: (suspend () -> Boolean)?,
  isSyncing: MutableState<Boolean>,
  scope: CoroutineScope,
  context: Context,
  books: MutableState<List<BookMetadata>>,
) {
  isSyncing.value = true
  onSyncRequest?.invoke()
  scope.loadBooks(context, books)
  isSyncing.value = false
}

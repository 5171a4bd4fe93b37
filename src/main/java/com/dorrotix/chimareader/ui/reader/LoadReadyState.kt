/*
 * Opens the book through a loader view model and wraps a new reader view model, built from the
 * loaded document and root URL, in a ready load state.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.NovelReaderSettings
import kotlinx.coroutines.CoroutineScope

internal fun loadReadyState(context: Context, book: BookMetadata, settings: NovelReaderSettings, scope: CoroutineScope): ReaderLoadState.Ready {
    val loaded = ReaderLoaderViewModel(context, book)
    // error() throws IllegalStateException, so a missing document or root URL aborts the call
    // instead of returning a state.
    val document = loaded.document ?: error("Could not open book")
    val rootUrl = loaded.rootUrl ?: error("Missing root URL")
    return ReaderLoadState.Ready(ReaderViewModel(document, rootUrl, settings, scope))
}

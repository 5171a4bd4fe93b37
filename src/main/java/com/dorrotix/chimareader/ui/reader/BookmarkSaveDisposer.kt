/*
 * Saves the view model's current progress as a bookmark when this disposable effect result is
 * disposed.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.DisposableEffectResult

internal class BookmarkSaveDisposer(private val viewModel: ReaderViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.saveBookmark(viewModel.currentProgress)
    }
}

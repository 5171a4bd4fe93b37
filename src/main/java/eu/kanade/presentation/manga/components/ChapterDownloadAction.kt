/*
 * Lists the download actions that a chapter's indicator or selection menu can request. Also holds
 * helpers to build constant composable lambdas, show them in content, and set the downloaded
 * indicator's menu state from a static method.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/** What a chapter's download indicator (or the selection menu) asks for. */
enum class ChapterDownloadAction { START, START_NOW, CANCEL, DELETE, OCR, DELETE_OCR, CLEAR_PENDING_OCR }

/** A constant composable lambda: [block] under the group [key]. */
internal fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int) =
    androidx.compose.runtime.internal.ComposableLambdaImpl(key, tracked, block)

/** Shows a constant composable lambda inside composable content. */
@Composable
internal fun ComposableLambda.Show() {
    // The lambda runs against the composer of the calling composition, with change flags of 0.
    this(currentComposer, 0)
}

object ChapterDownloadIndicatorKt {
    /** Opens or closes the downloaded indicator's menu. */
    @JvmStatic
    fun `DownloadedIndicator$lambda$2`(state: MutableState<*>, value: Boolean) {
        // The star-projected state cannot be written directly, so it is cast to
        // MutableState<Any?>. The write notifies readers, which opens or closes the menu.
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}

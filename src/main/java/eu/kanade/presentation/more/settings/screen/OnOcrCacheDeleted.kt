package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

/**
 * Handles a successful OCR cache deletion by showing a toast and updating state.
 */
internal fun onOcrCacheDeleted(
    context: Context,
    ocrCacheSizeText: MutableState<String>,
) {
    context.toast(MR.strings.cache_deleted)
    // Blank the shown size after deletion, the same state a failed lookup leaves.
    ocrCacheSizeText.value = ""
}

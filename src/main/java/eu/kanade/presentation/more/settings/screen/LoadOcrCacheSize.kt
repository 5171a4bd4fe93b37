package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.ocr.OcrManager

/**
 * Loads the OCR cache size and updates the result state.
 */
internal suspend fun loadOcrCacheSize(
    ocrManager: OcrManager,
    ocrCacheSizeText: MutableState<String>,
) {
    // Any failure reading the size shows empty text instead of propagating.
    try {
        ocrCacheSizeText.value = ocrManager.ocrCacheManager.getReadableSize()
    } catch (e: Exception) {
        ocrCacheSizeText.value = ""
    }
}

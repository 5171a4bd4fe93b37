/*
 * Sends page image bytes to the Lens client for Japanese debug OCR data.
 */
package eu.kanade.tachiyomi.ui.reader

import solvitia.ocr.LensClient
import solvitia.ocr.OcrLanguage

internal suspend fun fetchOcrResult(
    lensClient: LensClient,
    imageBytes: ByteArray
) = lensClient.getDebugOcrData(imageBytes, OcrLanguage.JAPANESE)

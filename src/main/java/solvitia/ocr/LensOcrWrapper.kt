/*
 * One service call feeds both results, so the raw and merged forms describe the same response.
 */
package solvitia.ocr

/** The OCR smoke test's call: Japanese OCR of an image through the Lens client, raw and merged. */
object LensOcrWrapper {
    suspend fun runStyledOcr(bytes: ByteArray, client: LensClient): OcrDebugResult =
        client.getDebugOcrData(bytes, OcrLanguage.JAPANESE)
}

/*
 * Pairs raw chunks with merged OCR results in one plain value.
 */
package solvitia.ocr

data class OcrDebugResult(
  val rawChunks: List<RawChunk>,
  val mergedResults: List<OcrResult>
)

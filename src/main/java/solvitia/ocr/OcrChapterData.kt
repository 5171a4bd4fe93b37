/*
 * Serializable chapter OCR data: pages keyed by Int; version defaults to 2.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable

@Serializable
data class OcrChapterData(
  val pages: Map<Int, OcrPageData>,
  val version: Int = 2,
)

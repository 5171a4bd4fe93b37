/*
 * Serializable OCR page holding blocks and language; decoding defaults missing version to 2.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable

@Serializable
data class OcrPageData(
    val blocks: List<OcrBlockData>,
    val language: String,
    val version: Int = 2,
)

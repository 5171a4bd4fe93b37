package solvitia.ocr

import kotlinx.serialization.Serializable

/**
 * Bounding box of one OCR line on the page, with an optional rotation.
 */
@Serializable
data class OcrLineGeometry(
  val xmin: Float,
  val ymin: Float,
  val xmax: Float,
  val ymax: Float,
  val rotation: Float = 0f,
)

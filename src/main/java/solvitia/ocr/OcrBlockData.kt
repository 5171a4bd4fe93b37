/*
 * Stored OCR blocks, built either from mokuro pages or from merged OcrResult paragraphs.
 */
package solvitia.ocr

import kotlinx.serialization.Serializable

/** A stored OCR text block: its lines in reading order, their boxes, orientation and the block's box (0..1 of the page). */
@Serializable
data class OcrBlockData(
    val lines: List<String>,
    val lineGeometries: List<OcrLineGeometry>?,
    val vertical: Boolean,
    val box: OcrLineGeometry,
)

/**
 * Coordinates carry over unscaled, so Lens results stay in 0..1 of the image, and every line gets
 * a geometry.
 */
fun OcrResult.toOcrBlockData() = OcrBlockData(
    lines = lines.map { it.text },
    lineGeometries = lines.map { it.bbox.toOcrLineGeometry() },
    vertical = isVertical,
    box = tightBoundingBox.toOcrLineGeometry(),
)

private fun BoundingBox.toOcrLineGeometry() = OcrLineGeometry(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

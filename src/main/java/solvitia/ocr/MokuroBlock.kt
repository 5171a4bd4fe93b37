/*
 * Decodes a block of a mokuro page and rescales its pixel coordinates to shares of the page for
 * OcrBlockData.
 */
package solvitia.ocr

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A text block of a mokuro page: box (x1, y1, x2, y2 in pixels), orientation, lines and each line's corners. */
@Serializable
data class MokuroBlock(
    val box: List<Float>,
    val vertical: Boolean = false,
    @SerialName("font_size") val fontSize: Float = 0f,
    @SerialName("lines_coords") val linesCoords: List<List<List<Float>>> = emptyList(),
    val lines: List<String>,
) {
    /**
     * Each line box is the min and max of its corners over the page size, e.g. x 100 to 140 on a
     * 1000-wide page gives 0.1 to 0.14; the line boxes become null when their count differs from
     * the number of lines, and box needs four values.
     */
    fun toOcrBlockData(width: Float, height: Float) = OcrBlockData(
        lines = lines,
        lineGeometries = linesCoords.map { corners ->
            OcrLineGeometry(
                corners.minOf { it[0] } / width,
                corners.minOf { it[1] } / height,
                corners.maxOf { it[0] } / width,
                corners.maxOf { it[1] } / height,
            )
        }.takeIf { it.size == lines.size },
        vertical = vertical,
        box = OcrLineGeometry(box[0] / width, box[1] / height, box[2] / width, box[3] / height),
    )
}

/*
 * Holds merged paragraphs and the box type that the merger measures with; edges and centres are
 * derived from the top-left corner and the size.
 */
package solvitia.ocr


/** A merged paragraph: its text, its lines in reading order and the box that holds them all. */
data class OcrResult(
    val text: String,
    val lines: List<OwOCRMerger.LineDict>,
    val tightBoundingBox: BoundingBox,
    val isVertical: Boolean,
)

/** An upright box on the page, in the coordinates of the OCR result (Lens gives 0..1 of the image). */
data class BoundingBox(val x: Double, val y: Double, val width: Double, val height: Double) {
    val left get() = x
    val top get() = y
    val right get() = x + width
    val bottom get() = y + height
    val centerX get() = x + width / 2
    val centerY get() = y + height / 2

    companion object {
        /**
         * Needs a non-empty list, as minOf throws on an empty one; e.g. (0,0,1,1) and (2,1,1,1)
         * give (0,0,3,2).
         */
        fun union(boxes: List<BoundingBox>): BoundingBox {
            val left = boxes.minOf { it.left }
            val top = boxes.minOf { it.top }
            return BoundingBox(left, top, boxes.maxOf { it.right } - left, boxes.maxOf { it.bottom } - top)
        }
    }
}

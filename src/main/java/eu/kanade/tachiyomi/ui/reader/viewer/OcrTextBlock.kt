package eu.kanade.tachiyomi.ui.reader.viewer

/** All lines of the block joined without a separator. */
val OcrTextBlock.fullText: String
    get() = lines.joinToString("")

/**
 * Falls back to stored order when geometry is missing or doesn't pair one-to-one with lines, so
 * indices never exceed lines.
 */
fun OcrTextBlock.orderedLineIndices(): List<Int> {
    if (lines.size <= 1) return lines.indices.toList()

    val geometries = lineGeometries
    if (geometries == null || geometries.size != lines.size) {
        return lines.indices.toList()
    }

    // Vertical text reads right to left, then top to bottom; horizontal text top to bottom, then left to right
    return if (vertical) {
        lines.indices.sortedWith(
            compareByDescending<Int> { (geometries[it].xmin + geometries[it].xmax) / 2f }
                .thenBy { geometries[it].ymin },
        )
    } else {
        lines.indices.sortedWith(
            compareBy<Int> { (geometries[it].ymin + geometries[it].ymax) / 2f }
                .thenBy { geometries[it].xmin },
        )
    }
}

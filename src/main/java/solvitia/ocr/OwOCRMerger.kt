/*
 * Runs a fixed pipeline over lines: it splits them by orientation, joins pieces of the same line,
 * groups neighbouring lines with a sweep and union-find, and orders each group into a paragraph.
 * It then groups paragraphs into rows, orders each row and reads the rows top to bottom. The two
 * thresholds of MergeConfig drive every proximity test, and each step is a function of its input
 * lists alone.
 */
package solvitia.ocr

import kotlin.math.max
import kotlin.math.min

/**
 * Merges OCR lines into paragraphs and puts the paragraphs in reading order: lines of one orientation
 * that stand close together form a paragraph, paragraphs side by side form a row, rows run top to
 * bottom. Vertical text reads right to left (columns and paragraphs in a row), horizontal text top to
 * bottom and left to right.
 */
object OwOCRMerger {
    /** One OCR line: its text, its box on the page and its orientation. */
    data class LineDict(val text: String, val bbox: BoundingBox, val isVertical: Boolean)

    /** Paragraphs that stand side by side; a row always holds at least one. */
    data class Row(val paragraphs: List<OcrResult>)

    /**
     * Vertical and horizontal lines are processed apart and never share a paragraph; an empty list
     * gives an empty result.
     */
    fun merge(lines: List<LineDict>, config: MergeConfig = MergeConfig()): List<OcrResult> {
        val paragraphs = lines.groupBy { it.isVertical }.flatMap { (vertical, group) ->
            findConnectedComponents(mergeOverlappingLines(group, vertical, config), vertical, config)
                .map { createParagraphFromLines(it, vertical, config) }
        }
        return flattenRowsToParagraphs(reorderParagraphsInRows(groupRows(paragraphs)))
    }

    /** Pieces of one line (overlapping or close along the line) become one line. */
    fun mergeOverlappingLines(lines: List<LineDict>, vertical: Boolean, config: MergeConfig): List<LineDict> {
        // Sorting along the line's direction lets each piece be tested only against the last piece
        // of each group.
        val sorted = if (vertical) {
            lines.sortedWith(LineTopComparator())
        } else {
            lines.sortedWith(LineLeftComparator())
        }
        val groups = mutableListOf<MutableList<LineDict>>()
        for (line in sorted) {
            // First fit: a piece joins the first group whose last piece it continues; otherwise it
            // starts a new line.
            val group = groups.firstOrNull { isSameLine(it.last(), line, vertical, config) }
            if (group != null) group += line else groups += mutableListOf(line)
        }
        // Single pieces pass through unchanged.
        return groups.map { if (it.size == 1) it[0] else mergeMultipleLines(it, vertical) }
    }

    fun mergeMultipleLines(lines: List<LineDict>, vertical: Boolean): LineDict {
        // Pieces are ordered by centre along the line before their texts are joined without
        // spaces, e.g. horizontal pieces centred at x 0.3 and 0.1 put the 0.1 text first; the box
        // is their union.
        val sorted = if (vertical) {
            lines.sortedWith(LineCenterYComparator())
        } else {
            lines.sortedWith(LineCenterXComparator())
        }
        return LineDict(sorted.joinToString("") { it.text }, BoundingBox.union(sorted.map { it.bbox }), vertical)
    }

    /**
     * Groups lines that are connected (see [areConnected]) by a sweep: along x from the right for
     * vertical text, along y from the top for horizontal text, keeping only the lines still in reach.
     */
    fun findConnectedComponents(lines: List<LineDict>, vertical: Boolean, config: MergeConfig): List<List<LineDict>> {
        // The sweep coordinate is the right edge for vertical lines and the top for horizontal
        // ones.
        val getStartCoord: (LineDict) -> Double = { if (vertical) it.bbox.right else it.bbox.top }
        // Original indices are kept so that the union-find array refers to positions in lines.
        val sorted = lines.mapIndexed { index, line -> index to line }
            .sortedWith(StartCoordComparator<Pair<Int, LineDict>>(getStartCoord))
        val parent = IntArray(lines.size) { it }
        // Path compression: every node passed on the way to the root is pointed straight at it.
        fun find(i: Int): Int = if (parent[i] == i) i else find(parent[i]).also { parent[i] = it }
        val active = mutableListOf<FindConnectedComponentsActiveItem<LineDict>>()
        // Vertical lines are visited from the largest right edge down, that is, right to left;
        // horizontal lines are visited from the top down.
        for ((index, line) in if (vertical) sorted.asReversed() else sorted) {
            val keep = KeepActiveItem(vertical, getStartCoord(line))
            // An active line whose reach falls short of this line's start is dropped; since starts
            // only move further along the sweep, it could not reach any later line either.
            active.retainAll { keep(it) as Boolean }
            // Each remaining active line that passes areConnected is united with this one, so
            // chains join: A with B and B with C put A and C in one group.
            active.filter { areConnected(it.item, line, vertical, config) }.forEach { parent[find(it.index)] = find(index) }
            // Reach runs maxLineGap thicknesses past the far edge, e.g. a vertical line with left
            // 0.6 and width 0.05 under the default config gets end 0.55.
            val reach = config.maxLineGap * thickness(line.bbox, vertical)
            val end = if (vertical) line.bbox.left - reach else line.bbox.bottom + reach
            active += FindConnectedComponentsActiveItem(index, line, end)
        }
        // Groups appear in the order of their first line's index, and lines keep their input order
        // within a group.
        return lines.indices.groupBy { find(it) }.values.map { group -> group.map { lines[it] } }
    }

    /** An active line stays while its reach (its [FindConnectedComponentsActiveItem.end]) gets to [start]. */
    @JvmStatic
    fun shouldKeepActiveItem(vertical: Boolean, start: Double, item: FindConnectedComponentsActiveItem<*>): Boolean =
        if (vertical) item.end <= start else item.end >= start

    fun createParagraphFromLines(lines: List<LineDict>, vertical: Boolean, config: MergeConfig): OcrResult {
        // The orientation pre-sort sets the order of ties for the second, stable sort.
        val sorted = if (vertical) {
            lines.sortedWith(LineRightDescendingComparator())
        } else {
            lines.sortedWith(LineTopComparator())
        }.sortedWith(Comparator(OwOCRMergerExternalSyntheticLambda10(config, vertical, 0) as (LineDict, LineDict) -> Int))
        // The text joins the lines without separators, and the box is the union of their boxes.
        return OcrResult(sorted.joinToString("") { it.text }, sorted, BoundingBox.union(sorted.map { it.bbox }), vertical)
    }

    /**
     * Reading order of two lines: lines on the same column (row) by their position along it; other
     * vertical lines right before left, other horizontal lines top before bottom.
     */
    @JvmStatic
    fun compareLines(vertical: Boolean, config: MergeConfig, a: LineDict, b: LineDict): Int = when {
        vertical && overlapRatio(a.bbox, b.bbox, vertical) >= config.minOverlapRatio -> a.bbox.top.compareTo(b.bbox.top)
        // Vertical lines in different columns read by centre, rightmost first: a line centred at x
        // 0.8 sorts before one at 0.6.
        vertical -> b.bbox.centerX.compareTo(a.bbox.centerX)
        // Horizontal lines that share a y band read by left edge; other horizontal lines read by
        // vertical centre.
        overlapRatio(a.bbox, b.bbox, vertical) >= config.minOverlapRatio -> a.bbox.left.compareTo(b.bbox.left)
        else -> a.bbox.centerY.compareTo(b.bbox.centerY)
    }

    /** Top first, then left. */
    fun compareOcrResults(a: OcrResult, b: OcrResult): Int =
        compareValuesBy(a, b, { it.tightBoundingBox.y }, { it.tightBoundingBox.x })

    /** Each row reads right to left when most of its paragraphs are vertical, else left to right. */
    fun reorderParagraphsInRows(rows: List<Row>): List<Row> = rows.map { row ->
        val sorted = row.paragraphs.sortedWith(ParagraphLeftComparator())
        // A strict majority is needed: with 2 of 4 paragraphs vertical, 4 > 4 fails and the row
        // reads left to right.
        Row(if (row.paragraphs.count { it.isVertical } * 2 > row.paragraphs.size) sorted.asReversed() else sorted)
    }

    /**
     * Rows are ordered by RowTopComparator, and each row keeps the paragraph order set by
     * reorderParagraphsInRows.
     */
    fun flattenRowsToParagraphs(rows: List<Row>): List<OcrResult> =
        rows.sortedWith(RowTopComparator()).flatMap { it.paragraphs }

    /** A paragraph joins the row above when at least half of its height lies beside it. */
    private fun groupRows(paragraphs: List<OcrResult>): List<Row> {
        val rows = mutableListOf<MutableList<OcrResult>>()
        // It is read only once a row exists, so its starting 0 never decides anything.
        var rowBottom = 0.0
        for (paragraph in paragraphs.sortedWith(Comparator(OwOCRMergerLambda(0) as (OcrResult, OcrResult) -> Int))) {
            val box = paragraph.tightBoundingBox
            // A new row starts when less than half the paragraph's height lies above the current
            // row's bottom: with rowBottom 0.5, a paragraph at y 0.45 of height 0.2 overlaps by
            // 0.05, which is under 0.1, so it starts a row.
            if (rows.isEmpty() || rowBottom - box.y < box.height / 2) rows += mutableListOf(paragraph) else rows.last() += paragraph
            // A new row's bottom is its first paragraph's bottom; a growing row keeps the lowest
            // bottom seen.
            rowBottom = if (rows.last().size == 1) box.bottom else max(rowBottom, box.bottom)
        }
        return rows.map { Row(it) }
    }

    /**
     * Both pieces must overlap across the line by minOverlapRatio and lie at most maxLineGap
     * thicknesses apart along it. E.g. horizontal pieces of height 10 and 12 whose y ranges
     * overlap by 8 (ratio 0.8) and that stand 5 apart join under the defaults, since 5 is at most
     * 12.
     */
    private fun isSameLine(a: LineDict, b: LineDict, vertical: Boolean, config: MergeConfig): Boolean =
        overlapRatio(a.bbox, b.bbox, vertical) >= config.minOverlapRatio &&
            gap(a.bbox, b.bbox, !vertical) <= config.maxLineGap * max(thickness(a.bbox, vertical), thickness(b.bbox, vertical))

    /** Neighbouring lines of a paragraph: side by side along most of their length, a small gap apart. */
    private fun areConnected(a: LineDict, b: LineDict, vertical: Boolean, config: MergeConfig): Boolean =
        overlapRatio(a.bbox, b.bbox, !vertical) >= config.minOverlapRatio &&
            gap(a.bbox, b.bbox, vertical) <= config.maxLineGap * max(thickness(a.bbox, vertical), thickness(b.bbox, vertical))

    /**
     * Thickness is the extent across the reading direction: width for vertical text and height for
     * horizontal text.
     */
    private fun thickness(box: BoundingBox, vertical: Boolean) = if (vertical) box.width else box.height

    /** Overlap across x (horizontally) or y, as a share of the shorter of the two. */
    private fun overlapRatio(a: BoundingBox, b: BoundingBox, horizontally: Boolean): Double {
        // The overlap is negative when the ranges are apart, and a zero-size box gives 0, so it
        // fails any positive threshold.
        val overlap = if (horizontally) min(a.right, b.right) - max(a.left, b.left) else min(a.bottom, b.bottom) - max(a.top, b.top)
        val shorter = if (horizontally) min(a.width, b.width) else min(a.height, b.height)
        return if (shorter <= 0.0) 0.0 else overlap / shorter
    }

    /** Empty space between the boxes across x (horizontally) or y; negative when they overlap. */
    private fun gap(a: BoundingBox, b: BoundingBox, horizontally: Boolean): Double =
        if (horizontally) max(a.left, b.left) - min(a.right, b.right) else max(a.top, b.top) - min(a.bottom, b.bottom)
}

/*
 * Feeds hand-placed line boxes, given as x, y, width and height in page fractions, to
 * OwOCRMerger.merge. It checks which lines join into paragraphs and the order the paragraphs come
 * out in, for vertical and for horizontal text.
 */
package solvitia.ocr

import org.junit.Assert.assertEquals
import org.junit.Test

class OwOCRMergerTest {
    private fun line(text: String, x: Double, y: Double, w: Double, h: Double, vertical: Boolean) =
        OwOCRMerger.LineDict(text, BoundingBox(x, y, w, h), vertical)

    @Test
    fun verticalColumnsJoinIntoParagraphsReadRightToLeftThenRowsTopDown() {
        val lines = listOf(
            line("ない", 0.50, 0.10, 0.05, 0.20, true), // second column of the right bubble
            line("猫が", 0.10, 0.12, 0.05, 0.15, true), // left bubble, same row
            line("今日は", 0.57, 0.10, 0.05, 0.20, true), // first column, in two pieces
            line("雨", 0.57, 0.31, 0.05, 0.06, true),
            line("下です", 0.30, 0.60, 0.05, 0.20, true), // a bubble lower down
        )
        val merged = OwOCRMerger.merge(lines)
        // 今日は and 雨 (top 0.31, just below 0.10 + 0.20) form one column, and ない is the next column
        // to the left. Together they make the right bubble. 猫が on the same row follows, and 下です,
        // lower down, comes last.
        assertEquals(listOf("今日は雨ない", "猫が", "下です"), merged.map { it.text })
        val box = merged[0].tightBoundingBox
        // The box covers every piece: left 0.50 from ない, top 0.10, right 0.57 + 0.05 = 0.62,
        // bottom 0.31 + 0.06 = 0.37.
        assertEquals(listOf(0.50, 0.10, 0.62, 0.37), listOf(box.left, box.top, box.right, box.bottom).map { Math.round(it * 100) / 100.0 })
    }

    @Test
    fun horizontalLinesReadTopDownAndSideBySideParagraphsLeftToRight() {
        val lines = listOf(
            line("二行目", 0.10, 0.16, 0.30, 0.05, false),
            line("右側", 0.60, 0.12, 0.20, 0.05, false),
            line("一行", 0.10, 0.10, 0.15, 0.05, false), // first line, in two pieces
            line("目", 0.26, 0.10, 0.05, 0.05, false),
            line("縦", 0.90, 0.40, 0.04, 0.20, true),
        )
        // 一行 ends at 0.25 and 目 starts at 0.26 on the same row, so they join, and 二行目 at y 0.16
        // follows. 右側 sits beside them and comes next. The vertical line 縦 forms its own
        // paragraph, last.
        assertEquals(listOf("一行目二行目", "右側", "縦"), OwOCRMerger.merge(lines).map { it.text })
    }
}

/*
 * Parses a small mokuro volume and checks how its pages are matched to archive images and how a
 * text block's pixel coordinates become fractions of the image size. Invalid JSON must give null.
 */
package solvitia.ocr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MokuroTest {
    /**
     * Pages are listed as 10 then 2, so list position and file-name order differ. The !! fails
     * here if parsing rejects the sample.
     */
    private val volume = parseMokuro(
        """
        {"version": "0.2.1", "title": "巻", "pages": [
          {"img_path": "vol1/10.jpg", "img_width": 1000, "img_height": 2000, "blocks": []},
          {"img_path": "vol1/2.jpg", "img_width": 1000, "img_height": 2000, "blocks": [
            {"box": [100, 200, 300, 600], "vertical": true, "font_size": 40, "lines_coords": [[[250, 200], [300, 200], [300, 600], [250, 600]]],
             "lines": ["こんにちは"]}
          ]}
        ]}
        """.trimIndent(),
    )!!

    @Test
    fun pageIsPickedByFileNameThenBaseNameThenPosition() {
        val files = listOf(ImageFileInfo("1.jpg"), ImageFileInfo("2.jpg"), ImageFileInfo("10.png"), ImageFileInfo("99.jpg"))
        // Index 1 is "2.jpg" and matches vol1/2.jpg by exact name. Index 2, "10.png", matches
        // vol1/10.jpg by base name. Index 0, "1.jpg", matches nothing and falls back to position
        // 0, which is vol1/10.jpg.
        assertEquals("vol1/2.jpg", resolveMokuroPage(volume, files, 1)?.imgPath)
        assertEquals("vol1/10.jpg", resolveMokuroPage(volume, files, 2)?.imgPath)
        assertEquals("vol1/10.jpg", resolveMokuroPage(volume, files, 0)?.imgPath)
        // "99.jpg" has no name match and position 3 is past the two pages; index 4 is past the
        // file list, so both give null.
        assertNull(resolveMokuroPage(volume, files, 3))
        assertNull(resolveMokuroPage(volume, files, 4))
    }

    @Test
    fun blocksBecomePageDataRelativeToTheImage() {
        val block = volume.pages[1].toOcrPageData().blocks.single()
        assertEquals(listOf("こんにちは"), block.lines)
        // The box [100, 200, 300, 600] is divided by width 1000 for x and height 2000 for y,
        // giving 0.1, 0.1, 0.3, 0.3.
        assertEquals(OcrLineGeometry(0.1f, 0.1f, 0.3f, 0.3f), block.box)
        // The line's corners span x 250–300 and y 200–600, so they become 0.25, 0.1, 0.3, 0.3.
        assertEquals(listOf(OcrLineGeometry(0.25f, 0.1f, 0.3f, 0.3f)), block.lineGeometries)
        assertEquals(true, block.vertical)
    }

    @Test
    fun invalidContentGivesNull() = assertNull(parseMokuro("{\"pages\": [{\"img_path\": 1}"))
}

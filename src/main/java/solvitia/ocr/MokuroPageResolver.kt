/*
 * Finds the OCR page for one chapter image: the first page whose image path matches its name or
 * basename, ignoring case, else the volume page at the same index, else null.
 */
package solvitia.ocr

fun resolveMokuroPage(
    mokuro: MokuroVolume,
    chapterImageFiles: List<ImageFileInfo>,
    pageIndex: Int,
): MokuroPage? {
    if (pageIndex < 0 || pageIndex >= chapterImageFiles.size) return null

    val imageFile = chapterImageFiles[pageIndex]
    val matchedPage = mokuro.pages.firstOrNull { page ->
        val pageImgFilename = page.imgPath.substringAfterLast('/')
        val pageBasename = pageImgFilename.substringBeforeLast('.')

        page.imgPath.endsWith(imageFile.name, ignoreCase = true) ||
            pageBasename.equals(imageFile.basename, ignoreCase = true)
    }

    if (matchedPage != null) return matchedPage

    // With no name match, index 3 yields the volume's fourth page.
    return if (pageIndex < mokuro.pages.size) mokuro.pages[pageIndex] else null
}

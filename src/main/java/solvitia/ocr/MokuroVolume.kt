package solvitia.ocr

import kotlinx.serialization.Serializable

/** A .mokuro file: the OCR of a volume's pages. */
@Serializable
data class MokuroVolume(val pages: List<MokuroPage>)

/** The page's blocks as stored OCR data, with boxes as shares (0..1) of the page image. */
fun MokuroPage.toOcrPageData() = OcrPageData(blocks.map { it.toOcrBlockData(imgWidth.toFloat(), imgHeight.toFloat()) }, OcrLanguage.JAPANESE.code)

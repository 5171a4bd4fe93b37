package solvitia.ocr

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single page from a mokuro file.
 */
@Serializable
data class MokuroPage(
    /** Source image path/filename */
    @SerialName("img_path") val imgPath: String,
    /** Source image width */
    @SerialName("img_width") val imgWidth: Int,
    /** Source image height */
    @SerialName("img_height") val imgHeight: Int,
    /** OCR blocks on this page */
    val blocks: List<MokuroBlock>,
)

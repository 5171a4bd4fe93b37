package exh.md.dto

import kotlinx.serialization.Serializable

/** One cover of a manga: its id and its file name (the image is <uploads>/covers/<manga id>/<fileName>). */
@Serializable
data class CoverDto(
    val id: String,
    val attributes: CoverAttributesDto,
)

@Serializable
data class CoverAttributesDto(
    val fileName: String,
    val volume: String? = null,
    val locale: String? = null,
)

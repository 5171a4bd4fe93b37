package exh.md.dto

import kotlinx.serialization.Serializable

/** One cover of a manga: its id, its file name (the image is <uploads>/covers/<manga id>/<fileName>) and its manga. */
@Serializable
data class CoverDto(
    val id: String,
    val attributes: CoverAttributesDto,
    val relationships: List<RelationshipDto> = emptyList(),
)

@Serializable
data class CoverAttributesDto(
    val fileName: String,
    val volume: String? = null,
    val locale: String? = null,
)

/** Another object an object refers to, by id and type ("manga"). */
@Serializable
data class RelationshipDto(
    val id: String,
    val type: String,
)

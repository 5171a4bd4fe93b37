package exh.md.dto

import kotlinx.serialization.Serializable

/** A list of manga, as the follows list answers it; each title is given per language. */
@Serializable
data class MangaListDto(
    val data: List<MangaDataDto>,
)

@Serializable
data class MangaDataDto(
    val id: String,
    val attributes: MangaAttributesDto,
)

@Serializable
data class MangaAttributesDto(
    val title: Map<String, String>,
)

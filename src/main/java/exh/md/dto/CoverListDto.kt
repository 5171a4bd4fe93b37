/*
 * Serializable wrapper that holds a list of CoverDto entries under the key "data".
 */
package exh.md.dto

import kotlinx.serialization.Serializable

@Serializable
data class CoverListDto(
    val data: List<CoverDto>,
)

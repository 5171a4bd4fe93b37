/*
 * Serializable group record that pairs an id string with its nested GroupAttributesDto.
 */
package exh.md.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupDataDto(
    val id: String,
    val attributes: GroupAttributesDto,
)

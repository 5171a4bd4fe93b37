/*
 * Serializable attributes object that carries only a group's name, which is required.
 */
package exh.md.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupAttributesDto(
    val name: String,
)

/*
 * Serializable object that pairs a result string with one GroupDataDto, which holds the id and
 * name.
 */
package exh.md.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupDto(
    val result: String,
    val data: GroupDataDto,
)

/*
 * Serializable holder pairing a list of SasayakiMatch entries with an unmatched count; both fields
 * are required when decoding.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class SasayakiMatchData(
    val matches: List<SasayakiMatch>,
    val unmatched: Int
)

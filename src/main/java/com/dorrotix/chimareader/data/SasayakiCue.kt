/*
 * A kotlinx-serializable text cue timed from startTime to endTime.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class SasayakiCue(
    val id: String,
    val startTime: Double,
    val endTime: Double,
    val text: String
)

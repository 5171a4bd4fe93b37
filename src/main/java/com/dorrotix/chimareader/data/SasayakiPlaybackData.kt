/*
 * Mutable serializable playback state: only lastPosition is required when decoding, and missing
 * fields fall back to zero delay, rate 1.0 and no bookmark.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class SasayakiPlaybackData(
    var lastPosition: Double,
    var delay: Double = 0.0,
    var rate: Float = 1.0f,
    var audioBookmark: String? = null
)

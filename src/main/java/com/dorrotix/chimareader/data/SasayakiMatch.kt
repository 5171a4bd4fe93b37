package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

/** One audio cue placed in the text: the chapter and the character where its words start, and when it is spoken. */
@Serializable
data class SasayakiMatch(
    val cueId: String,
    val chapterIndex: Int,
    val characterOffset: Int,
    val startTime: Double,
    val endTime: Double,
)

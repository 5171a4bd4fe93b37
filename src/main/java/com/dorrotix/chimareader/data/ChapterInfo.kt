/*
 * Serializable chapter record; spineIndex may be null, but both counts are required.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class ChapterInfo(
    val spineIndex: Int?,
    val currentTotal: Int,
    val chapterCount: Int,
)

package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

/** A book's reading statistics, stored as statistics.json in its folder. */
@Serializable
data class ReadingStatistics(
    val readingTimeMs: Long = 0L,
    val charactersRead: Int = 0,
    val lastRead: Long? = null,
    val syncMode: StatisticsSyncMode = StatisticsSyncMode.MERGE,
) {
    /** Characters per minute, or 0 before a minute has been read. */
    val charactersPerMinute: Int get() = if (readingTimeMs < 60_000) 0 else (charactersRead * 60_000L / readingTimeMs).toInt()
}

/*
 * Stores a book's character count and per-chapter character ranges, and maps a character offset to
 * a chapter's spine index plus the fraction of it read; chapters without a spine index or length
 * are skipped, and null means no chapter matched.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class BookInfo(
    val characterCount: Int,
    val chapterInfo: Map<String, ChapterInfo>
) {
    fun resolveCharacterPosition(charCount: Int): Pair<Int, Double>? {
        // Clamp position
        val clampedPos = maxOf(0, minOf(charCount, characterCount - 1))

        // Find the chapter whose character range contains the position
        for ((_, info) in chapterInfo) {
            val spineIndex = info.spineIndex ?: continue
            if (info.chapterCount <= 0) continue

            val start = info.currentTotal
            val end = start + info.chapterCount

            // Ranges are half-open, so with currentTotal 100 and chapterCount 50, offset 120 gives
            // progression 0.4.
            if (clampedPos >= start && clampedPos < end) {
                val progression = (clampedPos - start).toDouble() / info.chapterCount
                return spineIndex to progression
            }
        }
        return null
    }
}

/*
 * Defines the stored manga row, reads chapter_flags through bit masks, and converts the row back
 * to the source model.
 */
package tachiyomi.domain.manga.model

import eu.kanade.tachiyomi.source.model.SManga

/** A manga row of the mangas table. */
data class Manga(
    val id: Long,
    val source: Long,
    val url: String,
    val title: String,
    val author: String? = null,
    val artist: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val thumbnailUrl: String? = null,
    val status: Long = 0,
    val notes: String = "",
    val favorite: Boolean = false,
    val initialized: Boolean = false,
    val chapterFlags: Long = 0,
    val dateAdded: Long = 0,
    val fetchInterval: Int = 0,
) {
    /**
     * Returns title unchanged.
     */
    val ogTitle get() = title

    /** Whether the chapter list shows chapter numbers instead of the source's titles. */
    val displayChapterNumber get() = chapterFlags and CHAPTER_DISPLAY_NUMBER != 0L

    /** Whether [chapterFlags] hide some chapters. */
    val chapterFilterActive get() = chapterFlags and CHAPTER_FILTER_MASK != 0L

    companion object {
        // Each filter of the chapter list takes two bits of chapter_flags: the first keeps only the chapters with the
        // property, the second only those without it. The bookmark pair is the one the chapter query reads.
        const val CHAPTER_SHOW_UNREAD = 0x2L
        const val CHAPTER_SHOW_READ = 0x4L
        const val CHAPTER_SHOW_DOWNLOADED = 0x8L
        const val CHAPTER_SHOW_NOT_DOWNLOADED = 0x10L
        const val CHAPTER_SHOW_BOOKMARKED = 0x20L
        const val CHAPTER_SHOW_NOT_BOOKMARKED = 0x40L
        /**
         * 0x7E is the OR of the six show flags from 0x2 to 0x40, so any one of them being set
         * makes chapterFilterActive true; 0x100000 lies outside it.
         */
        const val CHAPTER_FILTER_MASK = 0x7EL
        const val CHAPTER_DISPLAY_NUMBER = 0x100000L
    }

    /**
     * Genre is rejoined with the ", " default of joinToString, which matches the split used when
     * storing it; status narrows to Int.
     */
    fun toSManga(): SManga = SManga(
        url = url,
        title = title,
        author = author,
        artist = artist,
        description = description,
        genre = genre?.joinToString(),
        status = status.toInt(),
        thumbnail_url = thumbnailUrl,
        initialized = initialized,
    )
}

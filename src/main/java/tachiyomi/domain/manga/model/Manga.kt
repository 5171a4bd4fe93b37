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
    val ogTitle get() = title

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

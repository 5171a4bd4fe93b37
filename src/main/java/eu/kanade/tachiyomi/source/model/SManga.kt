package eu.kanade.tachiyomi.source.model

/** A manga as a source gives it. */
data class SManga(
    val url: String,
    val title: String,
    val author: String? = null,
    val artist: String? = null,
    val description: String? = null,
    val genre: String? = null,
    val status: Int = 0,
    val thumbnail_url: String? = null,
    val initialized: Boolean = false,
)

/** One page of a source's listing. */
data class MangasPage(val mangas: List<SManga>, val hasNextPage: Boolean)

/** A chapter as a source gives it. */
data class SChapter(
    val url: String,
    val name: String,
    val date_upload: Long = 0,
    val chapter_number: Float = -1f,
    val scanlator: String? = null,
)

package tachiyomi.domain.manga.model

/** A manga of the library. */
data class Manga(val title: String)

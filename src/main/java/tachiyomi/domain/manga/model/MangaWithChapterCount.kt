package tachiyomi.domain.manga.model

/** A library manga with how many chapters it has (the duplicate dialog lists these). */
data class MangaWithChapterCount(val manga: Manga, val chapterCount: Long)

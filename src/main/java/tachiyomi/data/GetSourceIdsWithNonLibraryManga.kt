package tachiyomi.data

/**
 * A source and how many of its manga are not in the library.
 */
data class GetSourceIdsWithNonLibraryManga(
    val source: Long,
    val count: Long,
)

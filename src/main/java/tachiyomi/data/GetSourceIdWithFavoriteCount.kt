package tachiyomi.data

/**
 * A source and how many of its manga are in the library.
 */
data class GetSourceIdWithFavoriteCount(
    val source: Long,
    val count: Long,
)

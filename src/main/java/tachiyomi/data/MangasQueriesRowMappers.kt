/*
 * Wraps the constructors of three row classes as singleton function objects taking two arguments,
 * so each can be passed wherever a (Long, String) or (Long, Long) row mapper is expected.
 */
package tachiyomi.data

/**
 * The constructors of the mangas.sq row classes as two-argument mappers, the form
 * MangasQueriesLambda14 calls them in.
 */
object GetAllMangaSourceAndUrlMapper : (Long, String) -> GetAllMangaSourceAndUrl {
    override fun invoke(source: Long, url: String) = GetAllMangaSourceAndUrl(source, url)
}

object GetSourceIdsWithNonLibraryMangaMapper : (Long, Long) -> GetSourceIdsWithNonLibraryManga {
    override fun invoke(source: Long, count: Long) = GetSourceIdsWithNonLibraryManga(source, count)
}

object GetSourceIdWithFavoriteCountMapper : (Long, Long) -> GetSourceIdWithFavoriteCount {
    override fun invoke(source: Long, count: Long) = GetSourceIdWithFavoriteCount(source, count)
}

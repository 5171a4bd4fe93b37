package tachiyomi.data

/**
 * The constructors of the mangas.sq row classes as two-argument mappers, the form
 * MangasQueriesLambda14 calls them in.
 */
object MangasQueriesGetAllMangaSourceAndUrl2 : (Long, String) -> GetAllMangaSourceAndUrl {
    override fun invoke(source: Long, url: String) = GetAllMangaSourceAndUrl(source, url)
}

object MangasQueriesGetSourceIdsWithNonLibraryManga2 : (Long, Long) -> GetSourceIdsWithNonLibraryManga {
    override fun invoke(source: Long, count: Long) = GetSourceIdsWithNonLibraryManga(source, count)
}

object MangasQueriesGetSourceIdWithFavoriteCount2 : (Long, Long) -> GetSourceIdWithFavoriteCount {
    override fun invoke(source: Long, count: Long) = GetSourceIdWithFavoriteCount(source, count)
}

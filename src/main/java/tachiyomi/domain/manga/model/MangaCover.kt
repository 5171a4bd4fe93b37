/*
 * Defines a cover key along with two colour caches shared process-wide and keyed by manga id.
 */
package tachiyomi.domain.manga.model

/** A manga's cover; the colours taken from loaded covers are kept by manga id. */
data class MangaCover(val mangaId: Long, val isMangaFavorite: Boolean) {
    companion object {
        /** Dominant colour and its title text colour, for favourites. */
        val dominantCoverColorMap = HashMap<Long, Pair<Int, Int>>()
        /**
         * Keeps one vibrant colour per manga id for the life of the process.
         */
        val vibrantCoverColorMap = HashMap<Long, Int>()
    }
}

/*
 * Defines the fixed source that merged library entries point to; SourceManager.get falls back to
 * it when no registered source has its id.
 */
package eu.kanade.tachiyomi.source

import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga

/**
 * The source of the entries made by merging library manga: it lists nothing of its own. An entry's details are
 * those of its row; its chapters are its members' (the `merged` rows), each read and downloaded from its member's source.
 */
object MergedSource : Source {
    const val ID = 6969L

    override val id = ID

    override val name = "Merged"

    /**
     * Returns the given manga unchanged, so the details come from the stored row.
     */
    override suspend fun getMangaDetails(manga: SManga) = manga

    override suspend fun getChapterList(manga: SManga) = emptyList<SChapter>()
}

/*
 * Represents an uninstalled source by its id alone: its name is the id, and every fetch throws
 * IllegalStateException through error.
 */
package tachiyomi.domain.source.model

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga

/** A source that is not installed: known only by its id, it gives nothing. */
class StubSource(override val id: Long) : Source {
    /**
     * The id doubles as the name, so lists can still show something for it.
     */
    override val name: String get() = id.toString()

    override suspend fun getMangaDetails(manga: SManga): SManga = error("Source $id is not installed")

    override suspend fun getChapterList(manga: SManga): List<SChapter> = error("Source $id is not installed")
}

/*
 * Defines the contract each source implements, plus a helper that builds the source label for
 * manga details. Only id, name, details and chapters must be written, since lang and the page list
 * have defaults. A source named A with merged sources B and C is labelled "A, B, C".
 */
package eu.kanade.tachiyomi.source

import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga

/** A source of manga: it names itself and gives a manga's details and chapters. */
interface Source {

    val id: Long

    val name: String

    /**
     * Defaults to empty, which the sources list shows as a blank subtitle.
     */
    val lang: String
        get() = ""

    suspend fun getMangaDetails(manga: SManga): SManga

    suspend fun getChapterList(manga: SManga): List<SChapter>

    /** The pages of a chapter, each with the address (file or http) of its image. */
    suspend fun getPageList(chapter: SChapter): List<Page> = emptyList()
}

/** The source's name as the manga details show it, with the merged sources' names when there are some. */
fun Source.getNameForMangaInfo(mergeSources: List<Source>?): String =
    if (mergeSources.isNullOrEmpty()) name else (listOf(this) + mergeSources).joinToString { it.name }

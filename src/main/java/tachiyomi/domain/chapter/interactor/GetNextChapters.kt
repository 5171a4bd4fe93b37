/*
 * Lists a manga's chapters after a given one, ordered by chapter number.
 */
package tachiyomi.domain.chapter.interactor

import tachiyomi.data.Database
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.data.manga.getChaptersWithMerged

/** The manga's chapters (a merged entry's: its members') after the given one in reading order. */
class GetNextChapters(private val db: Database) {
    fun await(mangaId: Long, fromChapterId: Long, onlyUnread: Boolean = true): List<Chapter> {
        val chapters = db.chaptersQueries.getChaptersWithMerged(mangaId).sortedBy { it.chapterNumber }
        // indexOfFirst gives -1 when the id is absent, so drop(0) keeps every chapter; the rest
        // are filtered to unread unless onlyUnread is false.
        return chapters.drop(chapters.indexOfFirst { it.id == fromChapterId } + 1).filter { !onlyUnread || !it.read }
    }
}

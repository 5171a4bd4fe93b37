/*
 * Downloads chapters ahead of the reader, but only when the next chapter is already downloaded. It
 * loads the unread chapters after it, drops duplicates if the skip_dupe preference is on, keeps
 * the first downloadAheadAmount, and queues them under their own manga.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.data.database.models.Chapter
import eu.kanade.tachiyomi.data.database.models.toDomainChapter
import eu.kanade.tachiyomi.util.chapter.removeDuplicates
import tachiyomi.domain.manga.model.Manga

internal suspend fun ReaderViewModel.downloadNextChapters(
    nextChapter: Chapter,
    nextChapterManga: Manga,
    manga: Manga,
    mangas: Map<Long, Manga>
) {
    if (!downloadManager.isChapterDownloaded(
        nextChapter.name,
        nextChapter.scanlator,
        nextChapter.url,
        nextChapterManga.ogTitle,
        nextChapterManga.source,
        skipCache = false,
    )
) {
        return
    }

    val nextChapters = getNextChapters.await(manga.id, nextChapter.id!!, onlyUnread = true)
    val filteredChapters = if (readerPreferences.preferenceStore.getBoolean("skip_dupe", false).get()) {
        nextChapters.removeDuplicates(nextChapter.toDomainChapter()!!)
    } else {
        nextChapters
    }

    // With seven candidates and an amount of three, the first three are kept.
    val chaptersToDownload = filteredChapters.take(downloadAheadAmount)

    // Chapters whose manga is missing from mangas are skipped.
    chaptersToDownload.groupBy { it.mangaId }.forEach { (mangaId, chapters) ->
        val targetManga = mangas[mangaId] ?: return@forEach
        downloadManager.downloadChapters(targetManga, chapters)
    }
}

package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.source.MergedSource
import tachiyomi.domain.chapter.model.Chapter

internal suspend fun ReaderViewModel.downloadSingleChapter(chapter: Chapter) {
    val manga = manga ?: return
    // Merged entries keep their chapters under the original manga of each chapter
    val targetManga = if (manga.source == MergedSource.ID) {
        // Without merged state, or an entry for chapter.mangaId, this returns and nothing is
        // queued.
        val mangas = state.value.mergedManga ?: return
        mangas[chapter.mangaId]
    } else {
        manga
    } ?: return

    downloadManager.downloadChapters(targetManga, listOf(chapter))
    downloadManager.startDownloads()
}

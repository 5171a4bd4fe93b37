/*
 * Starts Mokuro OCR prewarming from the page after the current one.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.manga.model.Manga

internal suspend fun ReaderViewModel.prewarmNextPage(
    manga: Manga,
    domainChapter: Chapter,
    source: Source,
    totalPages: Int,
    page: ReaderPage,
) {
    // From page index 2, prewarming starts at index 3.
    prewarmMokuroOcr(
        manga,
        domainChapter,
        source,
        totalPages,
        page.index + 1,
        4,
    )
}

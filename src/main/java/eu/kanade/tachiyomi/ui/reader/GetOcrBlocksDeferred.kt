/*
 * Gives the reader's OCR block lookup for a page by calling fetchOcrBlocks.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.reader.model.ReaderPage

internal suspend fun ReaderViewModel.getOcrBlocksDeferred(
    page: ReaderPage
) = fetchOcrBlocks(page)

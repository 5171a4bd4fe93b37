/*
 * Holds one chapter's reader state: pages stays null until loaded, and requestedPage picks where
 * reading opens.
 */
package eu.kanade.tachiyomi.ui.reader.model

import tachiyomi.domain.chapter.model.Chapter

/** A chapter as the reader holds it, with its pages once loaded. */
class ReaderChapter(val chapter: Chapter) {
    var pages: List<ReaderPage>? = null

    /** The page index to open the chapter at. */
    var requestedPage = 0
}

/*
 * Reversing the items puts the first page rightmost, and firstPageOnLeft checks for this class to
 * place double pages.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage

/** The pager read right to left: the next page is on the left. */
class R2LPagerViewer(activity: ReaderActivity) : PagerViewer(activity) {
    override fun inReadingOrder(pages: List<ReaderPage>) = pages.reversed()

    override fun moveToNext() = moveLeft()
}

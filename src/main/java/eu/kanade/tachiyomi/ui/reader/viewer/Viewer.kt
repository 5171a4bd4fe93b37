/*
 * Implemented by PagerViewer and WebtoonViewer: getView gives what to show, setChapters loads
 * pages, moveToPage jumps.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.view.View
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters

/** A way of showing the pages of the current chapter. */
interface Viewer {
    fun getView(): View

    fun setChapters(chapters: ViewerChapters)

    fun moveToPage(page: ReaderPage)
}

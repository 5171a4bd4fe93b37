package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.annotation.SuppressLint
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView

/** One page of the pager. */
@SuppressLint("ViewConstructor")
class PagerPageHolder(activity: ReaderActivity, viewer: PagerViewer, page: ReaderPage) : ReaderPageImageView(activity) {
    init {
        setPage(page)
        onPageTap = viewer::handleTap
        onLongTap = { activity.onPageLongTap(page) }
    }
}

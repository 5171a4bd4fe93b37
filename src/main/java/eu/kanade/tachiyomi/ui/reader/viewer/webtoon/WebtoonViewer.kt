/*
 * Lays the chapter's pages out as a vertical RecyclerView of fit-width page views, which are
 * reused as the strip scrolls. The first visible page is reported to the activity as the current
 * one while scrolling and after each jump.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer

/** Shows the pages as one vertical strip; a tap shows or hides the menu. */
class WebtoonViewer(val activity: ReaderActivity) : Viewer {
    val recycler = RecyclerView(activity)
    private val layoutManager = LinearLayoutManager(activity)
    private var pages: List<ReaderPage> = emptyList()

    init {
        recycler.layoutManager = layoutManager
        recycler.adapter = object : RecyclerView.Adapter<WebtoonPageHolder>() {
            override fun getItemCount() = pages.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebtoonPageHolder {
                val frame = ReaderPageImageView(activity, fitWidth = true).apply {
                    // The wrap-content height lets the frame's fit-width measure set each page's
                    // height from its bitmap.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    onPageTap = { activity.setMenuVisibility(!activity.viewModel.state.value.menuVisible) }
                }
                return WebtoonPageHolder(frame)
            }

            override fun onBindViewHolder(holder: WebtoonPageHolder, position: Int) {
                val page = pages[position]
                holder.bind(page)
                // Set on each bind, because a reused holder shows a different page.
                holder.frame.onLongTap = { activity.onPageLongTap(page) }
            }
        }
        recycler.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reports the first page that is at least partly visible, on every scroll
                    // step.
                    pages.getOrNull(layoutManager.findFirstVisibleItemPosition())?.let { activity.onPageSelected(it) }
                }
            },
        )
    }

    override fun getView(): View = recycler

    override fun setChapters(chapters: ViewerChapters) {
        pages = chapters.currChapter.pages.orEmpty()
        recycler.adapter!!.notifyDataSetChanged()
        pages.getOrNull(chapters.currChapter.requestedPage)?.let { moveToPage(it) }
    }

    override fun moveToPage(page: ReaderPage) {
        val position = pages.indexOf(page)
        if (position < 0) return
        // Puts the page's top at the top of the strip.
        layoutManager.scrollToPositionWithOffset(position, 0)
        activity.onPageSelected(page)
    }

    /**
     * Scrolls three quarters of the strip's height and keeps the last quarter in view, so a 2000
     * px strip moves 1500 px.
     */
    fun scrollDown() = recycler.smoothScrollBy(0, recycler.height * 3 / 4)
}

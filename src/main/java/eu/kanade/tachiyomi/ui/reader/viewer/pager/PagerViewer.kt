/*
 * Turns the current chapter's pages into pager items, one page each or one per pair, in reading
 * order. An adapter builds a PagerPageHolder for each item. Page changes, taps on the thirds and
 * OCR switching are passed on to the activity or to the live holders.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer

/**
 * Shows one page at a time, left to right, or two side by side while [PagerConfig.doublePages] is on; a tap on the
 * left or right third turns the page, in the middle shows the menu.
 */
open class PagerViewer(val activity: ReaderActivity) : Viewer {
    val pager = Pager(activity)
    val config = PagerConfig(activity.readerPreferences)

    /** The page each item opens with; with double pages the next page is shown beside it. */
    private var pages: List<ReaderPage> = emptyList()

    /** Whether an item's first page is on the left: in reading order, swapped by [PagerConfig.invertDoublePages]. */
    val firstPageOnLeft get() = (this !is R2LPagerViewer) != config.invertDoublePages

    /**
     * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every live holder
     * with the new pages and double-page setting.
     */
    private val adapter = object : PagerAdapter() {
        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            PagerPageHolder(activity, this@PagerViewer, pages[position], partnerOf(pages[position])).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

        override fun getItemPosition(obj: Any) = POSITION_NONE
    }

    init {
        // Keeps one item built on each side of the current one.
        pager.offscreenPageLimit = 1
        pager.adapter = adapter
        pager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    pages.getOrNull(position)?.let { activity.onPageSelected(it) }
                }
            },
        )
    }

    protected open fun inReadingOrder(pages: List<ReaderPage>) = pages

    override fun getView(): View = pager

    override fun setChapters(chapters: ViewerChapters) {
        val chapterPages = chapters.currChapter.pages.orEmpty()
        // With double pages, only every second page opens an item, and the page after it becomes
        // its partner. Pages 0 to 4 give items 0, 2 and 4, and the last item stands alone.
        pages = inReadingOrder(if (config.doublePages) chapterPages.chunked(2) { it.first() } else chapterPages)
        adapter.notifyDataSetChanged()
        // requestedPage indexes the chapter's pages, not the items; moveToPage finds the item that
        // holds that page.
        chapterPages.getOrNull(chapters.currChapter.requestedPage)?.let { moveToPage(it) }
    }

    override fun moveToPage(page: ReaderPage) {
        // Matches either the item's own page or its partner, so the requested page is reported
        // even when it is the second page of a pair.
        val position = pages.indexOfFirst { it == page || partnerOf(it) == page }
        if (position < 0) return
        pager.setCurrentItem(position, false)
        activity.onPageSelected(page)
    }

    /**
     * The partner is the next page by index in the page's chapter. It is null after the last page
     * or without double pages.
     */
    private fun partnerOf(page: ReaderPage) = if (config.doublePages) page.chapter.pages?.getOrNull(page.index + 1) else null

    fun moveLeft() {
        if (pager.currentItem > 0) pager.setCurrentItem(pager.currentItem - 1, false)
    }

    fun moveRight() {
        if (pager.currentItem < pages.lastIndex) pager.setCurrentItem(pager.currentItem + 1, false)
    }

    open fun moveToNext() = moveRight()

    fun setOcrEnabled(enabled: Boolean) {
        // Only holders that are currently children of the pager are switched; holders built later
        // read the preference in setPage.
        for (i in 0 until pager.childCount) (pager.getChildAt(i) as? PagerPageHolder)?.setOcrEnabled(enabled)
    }

    fun handleTap(x: Float) {
        // A width of 1080 puts the thirds at 360 and 720: below 360 moves left, above 720 moves
        // right, and anything between toggles the menu.
        val third = pager.width / 3f
        when {
            x < third -> moveLeft()
            x > third * 2 -> moveRight()
            else -> activity.setMenuVisibility(!activity.viewModel.state.value.menuVisible)
        }
    }
}

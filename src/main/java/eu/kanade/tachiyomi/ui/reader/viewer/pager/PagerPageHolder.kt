/*
 * Builds one pager item from a page and an optional partner, each a ReaderPageImageView, and
 * splits the item's width between them when measuring and laying out. Taps, long presses and OCR
 * calls are passed on so that the viewer and the activity treat the pair as one page. The holder's
 * OCR methods reach both halves, and each half clears the other's highlight when it is tapped.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.annotation.SuppressLint
import android.graphics.RectF
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.OcrTextBlock
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView

/**
 * One item of the pager: its page, and with double pages the next page ([partner]) beside it, each in half the
 * width, the page on the side [PagerViewer.firstPageOnLeft] gives. The partner's OCR block counts as the holder's.
 */
@SuppressLint("ViewConstructor")
class PagerPageHolder(activity: ReaderActivity, viewer: PagerViewer, page: ReaderPage, partnerPage: ReaderPage? = null) : ReaderPageImageView(activity) {
    val partner: ReaderPageImageView? = partnerPage?.let { ReaderPageImageView(activity) }
    private val pageOnLeft = viewer.firstPageOnLeft

    /**
     * partner is already set here, so the overridden dismissActiveOcrBlock and setOcrEnabled that
     * setPage calls reach it. Until its own setPage runs, the partner has no page and skips the
     * OCR fetch.
     */
    init {
        setPage(page)
        onPageTap = viewer::handleTap
        onLongTap = { activity.onPageLongTap(page) }
        partner?.let { partner ->
            addView(partner)
            partner.setPage(partnerPage!!)
            // The partner reports taps in its own pixels; adding its left turns them into holder
            // pixels for handleTap's thirds.
            partner.onPageTap = { x -> viewer.handleTap(partner.left + x) }
            partner.onLongTap = onLongTap
            // Only one block of the two pages is active: the one tapped last.
            partner.onOcrBlockTap = { dismissOwnOcrBlock() }
            onOcrBlockTap = { partner.dismissActiveOcrBlock() }
        }
    }

    override val activeOcrBlock: OcrTextBlock?
        get() = super.activeOcrBlock ?: partner?.activeOcrBlock

    override fun refineActiveOcrBlock(length: Int): RectF? =
        if (super.activeOcrBlock == null && partner != null) {
            partner.refineActiveOcrBlock(length)
        } else {
            super.refineActiveOcrBlock(length)
        }

    override fun setOcrEnabled(enabled: Boolean) {
        super.setOcrEnabled(enabled)
        partner?.setOcrEnabled(enabled)
    }

    override fun dismissActiveOcrBlock() {
        super.dismissActiveOcrBlock()
        partner?.dismissActiveOcrBlock()
    }

    /**
     * Clears only this page's block and leaves the partner's, which is about to become active.
     */
    private fun dismissOwnOcrBlock() = super.dismissActiveOcrBlock()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (partner == null) return
        // super has measured the children at full size, so each is measured again at half the
        // width.
        val half = MeasureSpec.makeMeasureSpec(measuredWidth / 2, MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        image.measure(half, height)
        partner.measure(half, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (partner == null) return super.onLayout(changed, left, top, right, bottom)
        val half = (right - left) / 2
        // A width of 1080 gives half = 540. With pageOnLeft the page takes 0 to 540 and the
        // partner 540 to 1080; otherwise the two swap.
        val (pageLeft, partnerLeft) = if (pageOnLeft) 0 to half else half to 0
        image.layout(pageLeft, 0, pageLeft + half, bottom - top)
        partner.layout(partnerLeft, 0, partnerLeft + half, bottom - top)
    }
}

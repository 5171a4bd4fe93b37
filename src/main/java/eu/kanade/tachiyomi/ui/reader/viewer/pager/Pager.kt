/*
 * With the flag off it neither intercepts nor handles touches, so swipes stop turning pages and
 * touches reach the page views.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The pager's view; while [isGestureDetectorEnabled] is false it leaves touches to its pages. */
class Pager(context: Context) : ViewPager(context) {
    var isGestureDetectorEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isGestureDetectorEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = isGestureDetectorEnabled && super.onTouchEvent(ev)
}

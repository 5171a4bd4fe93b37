/*
 * Material button that switches off the attached pager's gesture detection on every touch event
 * and switches it back on at ACTION_UP, before MaterialButton handles the event.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import app.solvitia.R

import com.google.android.material.button.MaterialButton

import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer

class ReaderButton : MaterialButton {

    /**
     * While null, touches reach MaterialButton with no pager change.
     */
    var viewer: PagerViewer? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs, R.attr.materialButtonStyle)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        viewer?.pager?.isGestureDetectorEnabled = false
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> viewer?.pager?.isGestureDetectorEnabled = true
        }
        return super.onTouchEvent(event)
    }
}

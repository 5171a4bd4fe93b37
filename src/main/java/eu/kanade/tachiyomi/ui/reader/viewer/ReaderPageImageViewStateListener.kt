/*
 * Relays SubsamplingScaleImageView state changes to ReaderPageImageView: each center change
 * dismisses the active OCR block, and each scale change forwards the new scale, ignoring origin.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.graphics.PointF

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

internal class ReaderPageImageViewStateListener(
    private val view: ReaderPageImageView,
) : SubsamplingScaleImageView.OnStateChangedListener {

    override fun onCenterChanged(newCenter: PointF?, origin: Int) {
        view.dismissActiveOcrBlock()
    }

    override fun onScaleChanged(newScale: Float, origin: Int) {
        view.onScaleChanged(newScale)
    }
}

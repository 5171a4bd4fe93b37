/*
 * Flips the OCR overlay preference, pushes the new value to the viewer in the given state, and
 * shows a matching toast. When OCR turns on, ensureOcrResources runs first on the calling thread,
 * and then ReaderActivityOcrEnable is launched on an IO coroutine in the activity's lifecycle
 * scope.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.i18n.MR

internal class ReaderActivityOcrToggle(
    private val activity: ReaderActivity,
    private val state: ReaderViewModel.State,
) : () -> Unit {

    override operator fun invoke() {
        with(activity) {
            val enablePref = readerPreferences.ocrOverlayEnabled()
            val newEnabled = !enablePref.get()
            enablePref.set(newEnabled)
            if (newEnabled) {
                ensureOcrResources()
                lifecycleScope.launchIO(ReaderActivityOcrEnable(activity))
            }
            // The viewer comes from the state snapshot passed to the constructor, not from a fresh
            // read of the view model.
            val viewer = state.viewer
            if (viewer is PagerViewer) {
                viewer.setOcrEnabled(newEnabled)
            } else if (viewer is WebtoonViewer) {
                // Only the recycler's currently attached children are updated here, and children
                // that are not WebtoonPageHolder are skipped.
                for (i in 0 until viewer.recycler.childCount) {
                    val holder = viewer.recycler.getChildViewHolder(viewer.recycler.getChildAt(i))
                    if (holder is WebtoonPageHolder) holder.applyOcrEnabled(newEnabled)
                }
            }
            // The previous toast is cancelled first, so quick repeated toggles show only the
            // latest message.
            menuToggleToast?.cancel()
            menuToggleToast = toast(if (newEnabled) MR.strings.action_enable_ocr else MR.strings.action_disable_ocr)
        }
    }
}

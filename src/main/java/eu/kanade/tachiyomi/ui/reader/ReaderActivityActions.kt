/*
 * Bundles several reader actions into one zero-argument function object: classId, fixed at
 * construction, picks which branch invoke runs against the activity. The branches create an insets
 * controller, clear OCR popup state, capture the visible bitmap, close a popup on the UI thread,
 * show or hide the menu, toggle border cropping for the current reading mode, switch the page
 * layout, or dismiss an active OCR block. invoke returns the branch's own value where it has one,
 * and Unit otherwise.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.core.view.WindowInsetsControllerCompat
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonPageHolder
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonViewer
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.preference.toggle
import tachiyomi.i18n.MR

internal class ReaderActivityActions(private val activity: ReaderActivity, private val classId: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (classId) {
            // A new controller is built from the activity's window and decor view on every call,
            // and the caller receives it as the result.
            0 -> WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            1 -> {
                activity.ocrPopupState = null
                Unit
            }
            2 -> activity.captureCurrentVisibleBitmap()
            // runOnUiThread runs the popup closer at once when already on the UI thread, or posts
            // it there otherwise. Branches 3 and 4 differ only in the id they pass to
            // ReaderActivityClosePopup.
            3 -> activity.runOnUiThread(ReaderActivityClosePopup(activity, 1))
            4 -> activity.runOnUiThread(ReaderActivityClosePopup(activity, 0))
            5 -> activity.setMenuVisibility(true)
            6 -> activity.setMenuVisibility(false)
            7 -> {
                val viewModel = activity.viewModel
                val mangaViewerType = viewModel.getMangaReadingMode(true)
                val mangaViewerTypePager = ReadingMode.fromPreference(mangaViewerType).type is ReadingMode.ViewerType.Pager
                // Reading mode flag 4 uses the webtoon crop setting
                val mangaViewerTypeWebtoon = ReadingMode.WEBTOON.flagValue == mangaViewerType
                // There are three separate preference keys. Every pager-type mode shares
                // crop_borders, only the exact webtoon flag uses crop_borders_webtoon, and any
                // other mode falls through to crop_borders_continues_vertical. The value that
                // toggle returns picks the on or off toast.
                val newCropBorders = if (mangaViewerTypePager) {
                    viewModel.readerPreferences.preferenceStore.getBoolean("crop_borders", false).toggle()
                } else if (mangaViewerTypeWebtoon) {
                    viewModel.readerPreferences.preferenceStore.getBoolean("crop_borders_webtoon", false).toggle()
                } else {
                    viewModel.readerPreferences.preferenceStore
                        .getBoolean("crop_borders_continues_vertical", false).toggle()
                }
                // Cancelling the previous toast first stops repeated toggles from queuing a stack
                // of messages.
                activity.menuToggleToast?.cancel()
                activity.menuToggleToast = activity.toast(if (newCropBorders) MR.strings.on else MR.strings.off)
                Unit
            }
            8 -> {
                // Layout 2 flips double pages on the current pager only; otherwise switch between layouts 0 and 1
                if (activity.readerPreferences.pageLayout().get() == 2) {
                    // If the current viewer is not a PagerViewer, or its config is null, layout 2
                    // changes nothing.
                    val pagerViewer = activity.viewModel.state.value.viewer as? PagerViewer
                    pagerViewer?.config?.let {
                        it.doublePages = !it.doublePages
                        activity.reloadChapters(it.doublePages, true)
                    }
                } else {
                    activity.readerPreferences.pageLayout().set(
                        1 - activity.readerPreferences.pageLayout().get(),
                    )
                }
                Unit
            }
            else -> {
                activity.ocrPopupState = null
                val viewer = activity.viewModel.state.value.viewer
                if (viewer is WebtoonViewer) {
                    // Only attached children are checked, and the loop breaks after the first
                    // dismissal, so at most one webtoon block is closed per call.
                    for (i in 0 until viewer.recycler.childCount) {
                        val holder = viewer.recycler.getChildViewHolder(viewer.recycler.getChildAt(i))
                            as? WebtoonPageHolder ?: continue
                        if (holder.frame.activeOcrBlock != null) {
                            holder.frame.dismissActiveOcrBlock()
                            break
                        }
                    }
                }
                if (viewer is PagerViewer) {
                    // Unlike the webtoon loop, this one has no break, so every pager child that
                    // holds an active block is dismissed.
                    for (i in 0 until viewer.pager.childCount) {
                        (viewer.pager.getChildAt(i) as? PagerPageHolder)?.takeIf { it.activeOcrBlock != null }?.dismissActiveOcrBlock()
                    }
                }
                Unit
            }
        }
    }
}

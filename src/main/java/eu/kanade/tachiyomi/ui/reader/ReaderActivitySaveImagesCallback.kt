/*
 * Saves both pages of a double-page spread from the page-actions dialog in one saveImages call, or
 * only requests storage permission. The permission check comes first and returns right after
 * launching the request. The dialog must be PageActions, the viewer must be a PagerViewer, both
 * page and extraPage must be Ready, and a manga must be loaded. If any of these fails, the method
 * returns without saving. The earlier save notification is cleared before launching.
 */
package eu.kanade.tachiyomi.ui.reader

import android.Manifest
import android.app.Application
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.viewModelScope
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.R2LPagerViewer
import eu.kanade.tachiyomi.util.system.cancelNotification
import tachiyomi.core.common.util.lang.launchNonCancellable
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal class ReaderActivitySaveImagesCallback(
    private val requestPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val activity: ReaderActivity,
) : () -> Unit {

    override operator fun invoke() {
        with(activity) {
            if (requestPermission) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }

            val pageSave = (viewModel.state.value.dialog as? ReaderViewModel.Dialog.PageActions) ?: return
            val viewer = (viewModel.state.value.viewer as? PagerViewer) ?: return
            // Any pager that is not an R2LPagerViewer is treated as left-to-right.
            val isPagerLtr = viewer !is R2LPagerViewer
            // The first page goes on the left only when exactly one of invertDoublePages and
            // isPagerLtr is true.
            val firstPageOnLeft = viewer.config.invertDoublePages != isPagerLtr
            val backgroundColor = viewer.config.pageCanvasColor
            // pageLeft always holds the dialog's page, and pageRight always holds its extraPage,
            // whatever the reading direction. The direction reaches saveImages separately, as
            // firstPageOnLeft.
            val pageLeft = pageSave.page
            if (pageLeft.status != Page.State.Ready) return
            val pageRight = pageSave.extraPage ?: return
            if (pageRight.status != Page.State.Ready) return
            val manga = viewModel.manga ?: return
            val context = Injekt.get<Application>()
            val notifier = SaveImageNotifier(context)
            context.cancelNotification(notifier.notificationId)
            viewModel.viewModelScope.launchNonCancellable {
                viewModel.saveImages(
                    pageLeft,
                    pageRight,
                    firstPageOnLeft,
                    backgroundColor,
                    manga,
                    notifier,
                )
            }
        }
    }
}

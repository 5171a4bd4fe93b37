/*
 * Saves a single page from the open page-actions dialog, or only requests storage permission. When
 * requestPermission is true, it launches the WRITE_EXTERNAL_STORAGE request and returns without
 * saving. Otherwise it picks the dialog's page or extraPage according to the argument, requires
 * that page to be Ready and a manga to be loaded, clears the earlier save notification, builds a
 * filename and an optional folder, and then starts saveImage in viewModelScope.
 */
package eu.kanade.tachiyomi.ui.reader

import android.Manifest
import android.app.Application
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.viewModelScope
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.util.storage.DiskUtil
import eu.kanade.tachiyomi.util.system.cancelNotification
import tachiyomi.core.common.util.lang.launchNonCancellable
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal class ReaderActivitySaveImageCallback(
    private val requestPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val activity: ReaderActivity,
) : (Boolean) -> Unit {

    override operator fun invoke(useExtraPage: Boolean) {
        with(activity) {
            if (requestPermission) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }

            val page = if (useExtraPage) {
                (viewModel.state.value.dialog as? ReaderViewModel.Dialog.PageActions)?.extraPage
            } else {
                (viewModel.state.value.dialog as? ReaderViewModel.Dialog.PageActions)?.page
            }
            // The method returns silently when the dialog is not PageActions, when the chosen page
            // is null, or when the page is not Ready.
            if (page == null || page.status != Page.State.Ready) return
            val manga = viewModel.manga ?: return
            val context = Injekt.get<Application>()
            val notifier = SaveImageNotifier(context)
            // Any notification still showing under the notifier's id is cleared before the new
            // save starts.
            context.cancelNotification(notifier.notificationId)
            val filename = viewModel.generateFilename(manga, page)
            // When create_folder_per_manga is true, the folder name is built from the manga title
            // through DiskUtil.buildValidFilename. Otherwise relativePath is empty.
            val relativePath = if (
                viewModel.readerPreferences.preferenceStore.getBoolean("create_folder_per_manga", false).get()
            ) {
                DiskUtil.buildValidFilename(
                    manga.title,
                )
            } else {
                ""
            }

            // Save the image in the background.
            viewModel.viewModelScope.launchNonCancellable {
                viewModel.saveImage(page, filename, relativePath, notifier)
            }
        }
    }
}

/*
 * Maps each one-off reader view model event onto an action on the activity, usually straight away
 * on its UI. Some events change activity state, such as chapters, orientation, OCR resources and
 * the display-refresh counter. Others report results with a toast or a log entry, and share and
 * copy hand the image URI to the system through an intent or the clipboard.
 */
package eu.kanade.tachiyomi.ui.reader

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import eu.kanade.tachiyomi.util.system.toShareIntent
import eu.kanade.tachiyomi.util.system.toast
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR

/**
 * Handles one-off events emitted by the reader view model.
 */
internal suspend fun handleReaderEvent(
    activity: ReaderActivity,
    event: ReaderViewModel.Event,
) {
    when (event) {
        ReaderViewModel.Event.ReloadViewerChapters -> {
            // Nothing is reloaded when the state holds no viewer chapters yet.
            activity.viewModel.state.value.viewerChapters?.let { activity.setChapters(it) }
        }

        ReaderViewModel.Event.PageChanged -> {
            activity.displayRefreshHost.apply {
                // The check runs before the counter increments, so with flashInterval 3 the page
                // changes counted 0, 3, 6 and so on set the refresh flag.
                if (timesCalled % flashInterval == 0) currentDisplayRefresh = true
                timesCalled++
            }
        }

        ReaderViewModel.Event.InitializeOcrResources -> {
            activity.ensureOcrResources()
        }

        is ReaderViewModel.Event.SetOrientation -> {
            activity.setOrientation(event.orientation)
        }

        is ReaderViewModel.Event.SavedImage -> {
            val result = event.result
            when (result) {
                is ReaderViewModel.SaveImageResult.Success -> {
                    activity.toast(MR.strings.picture_saved)
                }
                is ReaderViewModel.SaveImageResult.Error -> {
                    // A save failure is only logged, and the user sees no toast.
                    activity.logcat(LogPriority.ERROR) { result.error.stackTraceToString() }
                }
            }
        }

        is ReaderViewModel.Event.ShareImage -> {
            val uri = event.uri
            val page = event.page
            // Without a loaded manga the event is dropped and no share intent is started.
            val manga = activity.viewModel.manga ?: return
            val chapter = page.chapter.chapter
            val intent = uri.toShareIntent(
                context = activity.applicationContext,
                message = if (event.secondPage != null) {
                    activity.stringResource(
                        SYMR.strings.share_pages_info,
                        manga.title,
                        chapter.name,
                        if (activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            "${page.number}-${page.number + 1}"
                        } else {
                            "${page.number + 1}-${page.number}"
                        },
                    )
                } else {
                    activity.stringResource(
                        MR.strings.share_page_info,
                        manga.title,
                        chapter.name,
                        page.number,
                    )
                },
            )
            activity.startActivity(intent)
        }

        is ReaderViewModel.Event.CopyImage -> {
            // The clip gets an empty label, and nothing is copied if the clipboard service is
            // unavailable.
            activity.applicationContext.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(
                ClipData.newUri(activity.applicationContext.contentResolver, "", event.uri),
            )
        }

        is ReaderViewModel.Event.SetCoverResult -> {
            activity.toast(
                when (event.result) {
                    ReaderViewModel.SetAsCoverResult.Success -> MR.strings.cover_updated
                    ReaderViewModel.SetAsCoverResult.AddToLibraryFirst -> MR.strings.notification_first_add_to_library
                    ReaderViewModel.SetAsCoverResult.Error -> MR.strings.notification_cover_update_failed
                },
            )
        }
    }
}

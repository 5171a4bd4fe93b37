package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

/**
 * Shows an error toast when OCR cache deletion fails.
 */
internal fun showOcrCacheDeleteError(context: Context) {
    // clearOcrCache calls this inside withUIContext, so the toast is shown on the UI thread.
    context.toast(MR.strings.cache_delete_error)
}

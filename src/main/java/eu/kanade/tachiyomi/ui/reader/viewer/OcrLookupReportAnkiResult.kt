/*
 * Shows a toast for a failed Anki result: permission denied, not configured, or an error with its
 * message formatted into the string. Success and any other result stay silent.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import solvitia.anki.AnkiResult
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal fun reportAnkiResult(ankiResult: AnkiResult, appContext: Context) {
    when (ankiResult) {
        is AnkiResult.PermissionDenied -> appContext.toast(MR.strings.pref_anki_permission_denied)
        is AnkiResult.Error -> appContext.toast(appContext.stringResource(MR.strings.anki_card_error, ankiResult.message))
        is AnkiResult.NotConfigured -> appContext.toast(MR.strings.anki_not_configured)
        else -> Unit
    }
}

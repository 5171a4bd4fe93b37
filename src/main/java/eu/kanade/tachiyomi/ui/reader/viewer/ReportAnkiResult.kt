/*
 * Turns the outcome of an Anki add into user feedback. The three outcomes that leave a note in
 * Anki mark the term's status through updateStatus, while failure outcomes only show a toast.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiResult
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal fun reportAnkiResult(
    context: Context,
    ankiResult: AnkiResult,
    result: LookupResult,
    currentFrame: LookupFrame,
    lookupStack: SnapshotStateList<LookupFrame>,
) {
    when (ankiResult) {
        is AnkiResult.Success -> {
            updateStatus(currentFrame, lookupStack, result.term.expression)
            context.toast(MR.strings.anki_card_added)
        }
        is AnkiResult.CardExists -> {
            updateStatus(currentFrame, lookupStack, result.term.expression)
            context.toast(MR.strings.anki_card_exists)
        }
        is AnkiResult.OpenCard -> {
            updateStatus(currentFrame, lookupStack, result.term.expression)
            // OpenCard shows no toast; instead it opens AnkiDroid's note editor on the returned
            // noteId.
            AnkiDroidBridge(context).guiEditNote(ankiResult.noteId)
        }
        is AnkiResult.PermissionDenied -> {
            // Failure outcomes leave the lookup frames untouched, so the term is not marked.
            context.toast(MR.strings.pref_anki_permission_denied)
        }
        is AnkiResult.Error -> {
            context.toast(context.stringResource(MR.strings.anki_card_error, ankiResult.message))
        }
        is AnkiResult.NotConfigured -> {
            context.toast(MR.strings.anki_not_configured)
        }
    }
}

/*
 * Finishes an Anki add by updating the current frame's status for the term's expression and
 * calling onDismiss; only on Success does it pass the new note id and glossary index to the crop
 * callback.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import solvitia.anki.AnkiResult

internal fun finishAnkiLookup(
    result: LookupResult,
    onDismiss: () -> Unit,
    ankiResult: AnkiResult,
    onCropTriggered: (Long, Int?) -> Unit,
    glossaryIndex: Int?,
    currentFrame: LookupFrame,
    lookupStack: SnapshotStateList<LookupFrame>,
) {
    updateStatus(currentFrame, lookupStack, result.term.expression)
    onDismiss()
    if (ankiResult is AnkiResult.Success) {
        onCropTriggered(ankiResult.noteId, glossaryIndex)
    }
}

/*
 * Adds a dictionary term to Anki for the older popup and then updates popup state on the main
 * thread. Both entry points call addOlder, which fills only the chosen field, mapping it to the
 * term's expression placeholder, and passes the sentence, media and highlighted word along. Both
 * then switch to Dispatchers.Main before touching the snapshot stack or calling back into the UI.
 * They differ only in what follows the add.
 */
@file:Suppress("UNUSED_PARAMETER")

package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import solvitia.LookupResult
import solvitia.MediaInfo
import solvitia.anki.AnkiCardCreator
import solvitia.anki.AnkiResult

/** The older popup's Anki add: the term into [fieldName] of [modelName], with the sentence. */
private suspend fun addOlder(
    context: Context, result: LookupResult, sentence: String, deckName: String, modelName: String, fieldName: String,
    mediaInfo: MediaInfo?, glossaryIndex: Int?, highlightWord: String,
): AnkiResult = AnkiCardCreator.addToAnki(
    context, result, deckName, modelName, JSONObject(mapOf(fieldName to "{expression}")).toString(), null, false, null, null,
    sentence, -1, mediaInfo, null, glossaryIndex, highlightWord, null, null, null, false,
)

/**
 * On success it marks the expression as in Anki on the frame and hands the result and highlighted
 * word to onCrop. onDone runs after either outcome.
 */
internal suspend fun performAnkiLookupWithCrop(
    context: Context, result: LookupResult, sentence: String, word: String, reading: String, meaning: String, showFurigana: Boolean,
    deckName: String, modelName: String, fieldName: String, profileIndex: Int, mediaInfo: MediaInfo?, glossaryIndex: Int?,
    highlightWord: String, entryReading: String, history: MutableList<LookupFrame?>, isExpression: Boolean, onDone: () -> Unit,
    onCrop: (LookupResult, String) -> Unit, frame: LookupFrame, lookupFrames: SnapshotStateList<LookupFrame>,
) {
    // The add completes before the switch to the main thread, so state is updated only once the
    // result is known.
    val ankiResult = addOlder(context, result, sentence, deckName, modelName, fieldName, mediaInfo, glossaryIndex, highlightWord)
    withContext(Dispatchers.Main) {
        if (ankiResult is AnkiResult.Success) {
            // updateStatus finds the frame by id, so a frame removed from the stack in the
            // meantime is simply left alone.
            updateStatus(frame, lookupFrames, result.term.expression)
            onCrop(result, highlightWord)
        }
        // onDone runs even when the add fails, so the caller can always end its progress state.
        onDone()
    }
}

/**
 * Leaves everything after the add to finishAnkiLookup, including how success or failure is shown.
 */
internal suspend fun performAnkiLookupWithoutCrop(
    onDismiss: () -> Unit, result: LookupResult, context: Context, sentence: String, word: String, reading: String, meaning: String,
    showFurigana: Boolean, deckName: String, modelName: String, fieldName: String, profileIndex: Int, mediaInfo: MediaInfo?,
    glossaryIndex: Int?, highlightWord: String, entryReading: String, history: MutableList<LookupFrame?>, isExpression: Boolean,
    frame: LookupFrame, lookupFrames: SnapshotStateList<LookupFrame>,
) {
    val ankiResult = addOlder(context, result, sentence, deckName, modelName, fieldName, mediaInfo, glossaryIndex, highlightWord)
    // The crop callback passed here does nothing, so this path never crops, whatever
    // finishAnkiLookup does with it.
    withContext(Dispatchers.Main) { finishAnkiLookup(result, onDismiss, ankiResult, { _, _ -> }, glossaryIndex, frame, lookupFrames) }
}

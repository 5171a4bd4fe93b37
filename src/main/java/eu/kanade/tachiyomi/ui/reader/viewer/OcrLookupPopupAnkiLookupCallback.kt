/*
 * Turns a tap on a dictionary entry into an Anki lookup. The popup supplies the entry index, the
 * optional glossary index, the highlight word, the entry reading and the expression flag.
 * Everything else was captured when the callback was built. The callback picks the matching
 * LookupResult and launches one coroutine in the captured scope. That coroutine calls either
 * performAnkiLookupWithCrop or performAnkiLookupWithoutCrop, and both receive the same history,
 * frame and lookupFrames.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import solvitia.MediaInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts an Anki lookup for the lookup result at the given entry index.
 */
internal class OcrLookupPopupAnkiLookupCallback(
    private val results: List<LookupResult>,
    private val cropEnabled: Boolean,
    private val mode: String,
    private val onCrop: ((LookupResult, String) -> Unit)?,
    private val scope: CoroutineScope,
    private val context: Context,
    private val sentence: String,
    private val word: String,
    private val reading: String,
    private val meaning: String,
    private val showFurigana: Boolean,
    private val deckName: String,
    private val modelName: String,
    private val fieldName: String,
    private val profileIndex: Int,
    private val mediaInfo: MediaInfo?,
    private val history: MutableList<LookupFrame?>,
    private val onDone: () -> Unit,
    private val frame: LookupFrame,
    private val lookupFrames: SnapshotStateList<LookupFrame>,
    private val onDismiss: () -> Unit
) : Function5<Int, Int?, String, String, Boolean, Unit> {
    /**
     * Runs on the caller's thread and returns as soon as the coroutine is launched, so the caller
     * never waits for the lookup to finish.
     */
    @Override
    override operator fun invoke(
        entryIndex: Int,
        glossaryIndex: Int?,
        highlightWord: String,
        entryReading: String,
        isExpression: Boolean
    ) {
        // An out-of-range index ends the call quietly. For example, with two results an entryIndex
        // of 2 or -1 gives null, and nothing is launched.
        val result: LookupResult = results.getOrNull(entryIndex) ?: return
        // The crop callback is only handed on for crop lookups.
        if (cropEnabled && mode == "crop" && onCrop != null) {
            // The crop path receives onDone and onCrop but not onDismiss. Its arguments start with
            // context.
            scope.launch {
                // The arguments are positional, and sentence, word, reading and meaning are all
                // String, so swapping two of them would still compile.
                performAnkiLookupWithCrop(
                    context,
                    result,
                    sentence,
                    word,
                    reading,
                    meaning,
                    showFurigana,
                    deckName,
                    modelName,
                    fieldName,
                    profileIndex,
                    mediaInfo,
                    glossaryIndex,
                    highlightWord,
                    entryReading,
                    history,
                    isExpression,
                    onDone,
                    onCrop,
                    frame,
                    lookupFrames,
                )
            }
        } else {
            // Taken when crop is off, when mode is anything other than exactly "crop" (the
            // comparison is case-sensitive), or when onCrop is null.
            scope.launch {
                // Here onDismiss comes first and context third, which is a different order from
                // the crop call, and neither onDone nor onCrop is passed.
                performAnkiLookupWithoutCrop(
                    onDismiss,
                    result,
                    context,
                    sentence,
                    word,
                    reading,
                    meaning,
                    showFurigana,
                    deckName,
                    modelName,
                    fieldName,
                    profileIndex,
                    mediaInfo,
                    glossaryIndex,
                    highlightWord,
                    entryReading,
                    history,
                    isExpression,
                    frame,
                    lookupFrames,
                )
            }
        }
    }
}

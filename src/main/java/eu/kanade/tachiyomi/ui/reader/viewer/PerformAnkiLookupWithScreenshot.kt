/*
 * Adds a looked-up term to Anki with a screenshot attached when one can be taken, then reports the
 * outcome on the main thread through reportAnkiResult. The screenshot comes from the callback and
 * is encoded with ImageEncoder. Its bytes go to addToAnki as screenshotBytes, alongside the same
 * deck, model, field map, tag and duplicate settings used by the plain lookup.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import solvitia.util.ImageEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun performAnkiLookupWithScreenshot(
    context: Context,
    result: LookupResult,
    ankiDeck: String,
    ankiModel: String,
    ankiFieldMap: String,
    ankiTags: String,
    ankiDupCheck: Boolean,
    ankiDupScope: String,
    ankiDupAction: String,
    fullText: String,
    charOffset: Int,
    mediaInfo: solvitia.MediaInfo,
    glossaryIndex: Int?,
    selectedDict: String?,
    popupSelection: String?,
    styles: List<String>,
    forceOpen: Boolean,
    onRequestScreenshot: (() -> android.graphics.Bitmap?)?,
    currentFrame: LookupFrame,
    lookupStack: SnapshotStateList<LookupFrame>,
) {
    // Each step can yield null bytes: a missing callback, a callback that returns null, or a null
    // encoder result all lead to a card added without a screenshot rather than a failure.
    val bitmap = onRequestScreenshot?.invoke()
    val encoded = bitmap?.let { ImageEncoder.encode(it) }
    val screenshotBytes = encoded?.bytes

    val ankiResult = solvitia.anki.AnkiCardCreator.addToAnki(
        context = context,
        result = result,
        deckName = ankiDeck,
        modelName = ankiModel,
        fieldMapJson = ankiFieldMap,
        tags = ankiTags,
        duplicateCheckEnabled = ankiDupCheck,
        duplicateScope = ankiDupScope,
        duplicateAction = ankiDupAction,
        sentence = fullText,
        charOffset = charOffset,
        mediaInfo = mediaInfo,
        screenshotBytes = screenshotBytes,
        glossaryIndex = glossaryIndex,
        matched = result.matched,
        selectedDict = selectedDict,
        popupSelection = popupSelection,
        styles = styles,
        forceOpen = forceOpen,
    )

    // Result handling switches to the main thread because it shows toasts, may open the AnkiDroid
    // editor and hands the lookupStack snapshot state to updateStatus.
    withContext(Dispatchers.Main) {
        reportAnkiResult(
            context = context,
            ankiResult = ankiResult,
            result = result,
            currentFrame = currentFrame,
            lookupStack = lookupStack,
        )
    }
}

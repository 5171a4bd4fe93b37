/*
 * Adds a looked-up term to Anki without attaching a screenshot. It then reacts on the main thread.
 * Outcomes that leave a note in Anki or ask for one to be opened mark the term's status in the
 * lookup frames, call onDismiss, and pass the result with its glossary index to onCropTriggered.
 * Failure outcomes only show a toast.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.LookupResult
import solvitia.anki.AnkiResult
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

private suspend fun performAnkiLookup(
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
    onDismiss: () -> Unit,
    onCropTriggered: (AnkiResult, Int?) -> Unit,
    currentFrame: LookupFrame,
    lookupStack: SnapshotStateList<LookupFrame>,
) {
    // The screenshot is left at its default value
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
        glossaryIndex = glossaryIndex,
        matched = result.matched,
        selectedDict = selectedDict,
        popupSelection = popupSelection,
        styles = styles,
        forceOpen = forceOpen,
    )
    // Success, CardExists and OpenCard are handled alike here; unlike reportAnkiResult, this path
    // does not open the note editor for OpenCard but hands that result to onCropTriggered like the
    // others.
    if (ankiResult is AnkiResult.Success || ankiResult is AnkiResult.CardExists || ankiResult is AnkiResult.OpenCard) {
        withContext(Dispatchers.Main) {
            // The order is status update, then onDismiss, then onCropTriggered, all on the main
            // thread because lookupStack is Compose snapshot state and the callbacks drive UI.
            updateStatus(currentFrame, lookupStack, result.term.expression)
            onDismiss()
            onCropTriggered(ankiResult, glossaryIndex)
        }
    } else {
        withContext(Dispatchers.Main) {
            // Only failure variants reach here, so the empty else branch just absorbs the success
            // variants already handled above, and no frame status is changed.
            when (ankiResult) {
                is AnkiResult.PermissionDenied -> context.toast(MR.strings.pref_anki_permission_denied)
                is AnkiResult.Error -> context.toast(context.stringResource(MR.strings.anki_card_error, ankiResult.message))
                is AnkiResult.NotConfigured -> context.toast(MR.strings.anki_not_configured)
                else -> {}
            }
        }
    }
}

/*
 * Sends a lookup result to Anki, records the added expression in the active tab's frame, and tells
 * the user what happened. AnkiCardCreator builds and submits the card from the deck, model, field
 * map, tag and duplicate settings, which pass through unchanged. The AnkiResult it returns then
 * drives two separate steps: an update to the lookup stack, then a response for each outcome.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import solvitia.anki.AnkiCardCreator
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiResult
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal suspend fun addLookupToAnki(
    lookupResult: solvitia.LookupResult,
    context: Context,
    ankiDeck: String?,
    ankiModel: String?,
    ankiFieldMap: String?,
    ankiTags: String?,
    ankiDupCheck: Boolean,
    ankiDupScope: String?,
    ankiDupAction: String?,
    glossaryIndex: Int?,
    selectedDict: String?,
    popupSelection: String?,
    styles: List<solvitia.display.DictionaryStyle>?,
    forceOpen: Boolean,
    lookupStack: androidx.compose.runtime.snapshots.SnapshotStateList<TabLookupFrame>,
    activeTabIndex: Int,
    tempResultIndex: Int,
    rawQuery: String,
) {
    val result = AnkiCardCreator.addToAnki(
        context = context,
        result = lookupResult,
        deckName = ankiDeck,
        modelName = ankiModel,
        fieldMapJson = ankiFieldMap,
        tags = ankiTags,
        allowDup = ankiDupCheck,
        dupScope = ankiDupScope,
        dupAction = ankiDupAction,
        glossaryIndex = glossaryIndex,
        selectedDict = selectedDict,
        popupSelection = popupSelection,
        styles = styles,
        forceOpen = forceOpen,
    )

    if (result is AnkiResult.Success || result is AnkiResult.CardExists || result is AnkiResult.OpenCard) {
        val frame = lookupStack.getOrNull(activeTabIndex)
        val resultAtIndex = frame?.results?.getOrNull(tempResultIndex)
        // The expression is marked only when the tab index and the result index are both in range
        // and that result's expression is exactly rawQuery. For example, if the chosen result
        // belongs to a different term, the stack is left alone.
        if (frame != null && resultAtIndex?.term?.expression == rawQuery) {
            val currentExisting = frame.existingExpressions.toMutableSet()
            // A new copy of the frame is stored in the snapshot list so Compose sees the change.
            // If the expression is already in the set, the set stays the same.
            lookupStack[activeTabIndex] = frame.copy(existingExpressions = currentExisting + rawQuery)
        }
    }

    when (result) {
        is AnkiResult.Success -> {
            context.toast(MR.strings.anki_card_added)
        }
        is AnkiResult.CardExists -> {
            context.toast(MR.strings.anki_card_exists)
        }
        is AnkiResult.OpenCard -> {
            // For OpenCard there is no toast; the existing note opens in the AnkiDroid editor,
            // found by its id.
            AnkiDroidBridge(context).guiEditNote(result.noteId)
        }
        is AnkiResult.PermissionDenied -> {
            context.toast(MR.strings.pref_anki_permission_denied)
        }
        is AnkiResult.Error -> {
            context.toast(context.stringResource(MR.strings.anki_card_error, result.message))
        }
        is AnkiResult.NotConfigured -> {
            context.toast(MR.strings.anki_not_configured)
        }
    }
}

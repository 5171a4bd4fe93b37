/*
 * Finds which of the given expressions already have Anki cards in the given deck and scope. It
 * then writes that set into the active lookup frame.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import solvitia.anki.AnkiCardCreator
import kotlinx.coroutines.withContext

internal suspend fun checkAndStackLookup(
    context: Context,
    unique: List<String>,
    ankiDeck: String?,
    ankiDupScope: String?,
    lookupStack: androidx.compose.runtime.snapshots.SnapshotStateList<TabLookupFrame>,
    rawQuery: String,
    activeTabIndex: androidx.compose.runtime.MutableIntState,
) {
    val existing = AnkiCardCreator.checkExistingCards(context, unique, ankiDeck, ankiDupScope)

    // The snapshot-backed stack is updated on the Main dispatcher.
    withContext(kotlinx.coroutines.Dispatchers.Main) {
        replaceActiveFrameExisting(lookupStack, rawQuery, existing, activeTabIndex)
    }
}

/*
 * Holds one click's arguments with the styles and stack kept loosely typed, and execute later
 * passes them all to addLookupToAnki on the main thread.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import solvitia.LookupResult
import solvitia.display.DictionaryStyle

/** One add-to-Anki click, its arguments in [addLookupToAnki]'s order. */
@Suppress("UNCHECKED_CAST")
class AnkiLookupEffect(
    private val result: LookupResult,
    private val context: Context,
    private val ankiDeck: String,
    private val ankiModel: String,
    private val ankiFieldMap: String,
    private val ankiTags: String,
    private val ankiDupCheck: Boolean,
    private val ankiDupScope: String,
    private val ankiDupAction: String,
    private val glossaryIndex: Int?,
    private val selectedDict: String?,
    private val popupSelection: String?,
    private val styles: List<Any?>,
    private val forceOpen: Boolean,
    private val lookupStack: SnapshotStateList<Any?>,
    private val activeTabIndex: Int,
    private val resultIndex: Int,
    private val rawQuery: String,
) {
    /** On the main thread, where the result's toast and the stack change belong. */
    suspend fun execute() = withContext(Dispatchers.Main) {
        // The casts are unchecked: through erasure, neither list's elements are checked here.
        addLookupToAnki(
            result, context, ankiDeck, ankiModel, ankiFieldMap, ankiTags, ankiDupCheck, ankiDupScope, ankiDupAction, glossaryIndex,
            selectedDict, popupSelection, styles as List<DictionaryStyle>, forceOpen, lookupStack as SnapshotStateList<TabLookupFrame>,
            activeTabIndex, resultIndex, rawQuery,
        )
    }
}

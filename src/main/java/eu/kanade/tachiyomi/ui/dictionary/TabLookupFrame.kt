/*
 * Defines the frame that is pushed onto the dictionary tab's look-up stack, plus two helpers the
 * tab calls. The launcher takes its states untyped. It cancels whatever Job the searchJob state
 * holds, launches the typed stackLookup overload in the given scope, and stores the new Job back,
 * so each new query replaces the one in flight. The casts expect lookupStack to hold
 * TabLookupFrame values, isLoading a Boolean and errorMessage a nullable String.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import solvitia.LookupResult
import solvitia.anki.AnkiProfile
import solvitia.display.DictionaryStyle

/** One look-up on the tab's stack, with the expressions of its results that are in Anki already. */
data class TabLookupFrame(
    val query: String,
    val results: List<LookupResult>,
    val styles: List<DictionaryStyle>,
    val mediaDataUris: Map<String, String>,
    val existingExpressions: Set<String>,
)

internal fun setActiveTabIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

/** Cancels the running look-up and starts one for [query] in [scope], kept in [searchJob]. */
@Suppress("UNCHECKED_CAST")
internal fun stackLookup(
    scope: CoroutineScope,
    searchJob: MutableState<Any?>,
    context: Context,
    profile: AnkiProfile?,
    manager: DictionaryTab.DictionarySessionManager,
    lookupStack: SnapshotStateList<Any?>,
    ankiEnabled: Boolean,
    isLoading: MutableState<Any?>,
    errorMessage: MutableState<Any?>,
    activeTabIndex: MutableIntState,
    hasSearched: MutableState<Boolean>,
    ankiDeck: String,
    ankiDupScope: String,
    query: String,
) {
    (searchJob.value as Job?)?.cancel()
    // The new Job replaces the cancelled one in searchJob, so the next call cancels this look-up
    // in turn.
    searchJob.value = scope.launch {
        // Resolves to the typed stackLookup overload that takes the query first; the casts narrow
        // the untyped states to the types that overload expects.
        stackLookup(
            query, context, profile, manager, lookupStack as SnapshotStateList<TabLookupFrame>, ankiEnabled, scope,
            isLoading as MutableState<Boolean>, errorMessage as MutableState<String?>, activeTabIndex, hasSearched, ankiDeck, ankiDupScope,
        )
    }
}

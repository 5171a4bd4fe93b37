/*
 * Starts a fresh lookup chain for a selected string: the lookup stack is emptied and the first tab
 * selected, then pushLookup receives the query together with initialLookupDeferred as its
 * precomputed result. A blank string leaves an empty stack with loading switched off and runs no
 * lookup.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.DictionaryRepository
import solvitia.LookupResult
import solvitia.anki.AnkiProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal suspend fun startInitialLookup(
    lookupString: String,
    lookupStack: SnapshotStateList<LookupFrame>,
    initialLookupDeferred: Deferred<DictionaryRepository.LookupResponse>?,
    activeTabIndex: MutableIntState,
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    appContext: Context,
    activeProfile: AnkiProfile,
    repository: DictionaryRepository,
    errorMessage: MutableState<String?>,
    isAnkiConfigured: Boolean,
    onTermMatched: (String) -> Unit,
    deckName: String,
    duplicateScope: String,
) {
    // With blank input nothing is pushed, so loading is switched off here, since no lookup will
    // run to reset it.
    if (lookupString.isBlank()) {
        lookupStack.clear()
        activeTabIndex.intValue = 0
        isLoading.value = false
        return
    }

    // Clearing first means pushLookup starts from an empty stack rather than adding to frames left
    // from an earlier lookup.
    lookupStack.clear()
    activeTabIndex.intValue = 0
    pushLookup(
        scope = scope,
        appContext = appContext,
        activeProfile = activeProfile,
        repository = repository,
        isLoading = isLoading,
        errorMessage = errorMessage,
        lookupStack = lookupStack,
        isAnkiConfigured = isAnkiConfigured,
        activeTabIndex = activeTabIndex,
        onTermMatched = onTermMatched,
        deckName = deckName,
        duplicateScope = duplicateScope,
        query = lookupString,
        precomputedResultDeferred = initialLookupDeferred,
    )
}

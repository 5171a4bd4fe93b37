/*
 * Starts a dictionary lookup for a query and feeds its response into handleResult, tracking
 * loading and error state for the UI. The public pushLookup trims the query, reuses a lookup that
 * was already started or starts one on the IO dispatcher, and launches the private overload in the
 * given scope. That overload awaits the response and passes it on with the start time, or records
 * an error message.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.DictionaryRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import solvitia.anki.AnkiProfile

private suspend fun pushLookup(
    deferred: Deferred<DictionaryRepository.LookupResponse>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isRecursive: Boolean,
    finalQuery: String,
    lookupStack: SnapshotStateList<LookupFrame>,
    scope: CoroutineScope,
    ankiEnabled: Boolean,
    activeTabIndex: MutableIntState,
    onTermMatched: (String) -> Unit,
    context: Context,
    ankiDeck: String,
    ankiDupScope: String,
    repository: DictionaryRepository,
) {
    // Loading is raised and any earlier error cleared before the await, so the UI shows progress
    // meanwhile; on success isLoading is not reset here but handed to handleResult.
    isLoading.value = true
    errorMessage.value = null
    val startTime = SystemClock.elapsedRealtime()

    try {
        val lookupResults = deferred.await()
        handleResult(
            isRecursive,
            finalQuery,
            lookupStack,
            scope,
            ankiEnabled,
            isLoading,
            activeTabIndex,
            errorMessage,
            onTermMatched,
            context,
            ankiDeck,
            ankiDupScope,
            repository,
            lookupResults,
            startTime,
        )
    } catch (e: Exception) {
        // Cancellation must keep propagating
        if (e is CancellationException) {
            throw e
        }
        errorMessage.value = e.message ?: "Lookup failed"
        isLoading.value = false
    }
}

/**
 * Looks [query] up on top of [lookupStack] (a nested look-up when the stack holds one already),
 * taking [precomputedResultDeferred] when the look-up was started before.
 */
fun pushLookup(
    scope: CoroutineScope,
    appContext: Context,
    activeProfile: AnkiProfile,
    repository: DictionaryRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    lookupStack: SnapshotStateList<LookupFrame>,
    isAnkiConfigured: Boolean,
    activeTabIndex: MutableIntState,
    onTermMatched: (String) -> Unit,
    deckName: String,
    duplicateScope: String,
    query: String,
    precomputedResultDeferred: Deferred<DictionaryRepository.LookupResponse>? = null,
) {
    // Example: "  cat " becomes "cat", while a blank query such as "   " returns here without
    // launching anything or touching isLoading.
    val finalQuery = query.trim()
    if (finalQuery.isEmpty()) return
    // A precomputed deferred is used as is, so its response is not checked against finalQuery;
    // finalQuery is still what handleResult receives.
    val deferred = precomputedResultDeferred ?: scope.async(Dispatchers.IO) { repository.lookup(appContext, activeProfile, finalQuery) }
    scope.launch {
        // isRecursive is read from lookupStack when pushLookup is called, not when the coroutine
        // runs, so a lookup pushed while one frame is already on the stack counts as nested.
        pushLookup(
            deferred, isLoading, errorMessage, lookupStack.isNotEmpty(), finalQuery, lookupStack, scope, isAnkiConfigured,
            activeTabIndex, onTermMatched, appContext, deckName, duplicateScope, repository,
        )
    }
}

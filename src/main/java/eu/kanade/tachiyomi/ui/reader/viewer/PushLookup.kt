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

private suspend fun pushLookup(
    deferred: Deferred<DictionaryRepository.LookupResult2>,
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
    // Show loading and clear the last error before waiting, so a stale error does not show during
    // the new lookup.
    isLoading.value = true
    errorMessage.value = null
    // elapsedRealtime is monotonic, so the time handed to handleResult is not skewed by wall-clock
    // changes.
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
        // Falls back to a fixed text when the exception has no message. On failure isLoading is
        // cleared here; on success handleResult receives it.
        errorMessage.value = e.message ?: "Lookup failed"
        isLoading.value = false
    }
}

/*
 * Loads media for the lookup results and, when the map is non-empty, stores it on the main thread
 * in the stack frame with the same id.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.DictionaryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadLookupMedia(
        repository: DictionaryRepository,
        finalQuery: String,
        result: DictionaryRepository.LookupResponse,
        lookupStack: SnapshotStateList<LookupFrame>,
        frame: LookupFrame,
    ) {
        val mediaMap =
            repository.loadMediaAsync(finalQuery, result.results)
        // An empty map leaves the frame unchanged and skips the switch to the main thread.
        if (mediaMap.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                val idx = lookupStack.indexOfFirst { it.id == frame.id }
                if (idx >= 0) {
                    lookupStack[idx] = lookupStack[idx].copy(mediaMap = mediaMap)
                }
            }
        }
    }

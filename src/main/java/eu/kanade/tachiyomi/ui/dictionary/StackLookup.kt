package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.anki.AnkiProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Looks up rawQuery, pushes the result as a new active frame on lookupStack and may queue an Anki
 * check. Failures end up as the frame's error message and are not thrown.
 */
internal suspend fun stackLookup(
    rawQuery: String,
    context: Context,
    activeProfile: AnkiProfile?,
    sessionManager: DictionaryTab.DictionarySessionManager,
    lookupStack: SnapshotStateList<TabLookupFrame>,
    ankiEnabled: Boolean,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    activeTabIndex: MutableIntState,
    hasSearched: MutableState<Boolean>,
    ankiDeck: String,
    ankiDupScope: String,
) {
    isLoading.value = true
    errorMessage.value = null

    // Every failure path returns empty results with a message, so a frame is always pushed, even
    // for a failed lookup.
    val result = withContext(Dispatchers.IO) {
        if (context.getExternalFilesDir(null) == null) {
            return@withContext DictionaryTab.LookupUiResult(
                emptyList(),
                emptyList(),
                emptyMap(),
                "Unable to access app storage.",
                null,
            )
        }

        val paths = getDictionaryPaths(context, activeProfile)
        if (paths.isEmpty()) {
            return@withContext DictionaryTab.LookupUiResult(
                emptyList(),
                emptyList(),
                emptyMap(),
                "No imported dictionaries found. Import one in Settings > Dictionary.",
                null,
            )
        }

        try {
            sessionManager.lookup(rawQuery, paths)
        } catch (e: Throwable) {
            DictionaryTab.LookupUiResult(
                emptyList(),
                emptyList(),
                emptyMap(),
                e.message ?: "Dictionary lookup failed",
                null,
            )
        }
    }

    val frame = TabLookupFrame(rawQuery, result.results, result.styles, result.mediaDataUris, emptySet())
    // Drop any frames after the active tab before pushing the new one
    while (lookupStack.size > activeTabIndex.intValue + 1) {
        lookupStack.removeAt(lookupStack.size - 1)
    }
    lookupStack.add(frame)
    // Example: with 3 frames and active index 0, frames 1 and 2 are dropped and the new frame
    // becomes index 1.
    activeTabIndex.intValue = lookupStack.size - 1

    errorMessage.value = result.error
    hasSearched.value = true
    // Cleared only after the stack and active index are updated.
    isLoading.value = false

    if (ankiEnabled && result.results.isNotEmpty()) {
        // distinct() sends each expression once when several results share it.
        val allExpressions = result.results.map { it.term.expression }.distinct()
        // Runs on the caller's scope after this function returns, so loading is already off while
        // the Anki check runs.
        scope.launch(Dispatchers.IO) {
            checkAndStackLookup(
                context = context,
                unique = allExpressions,
                ankiDeck = ankiDeck,
                ankiDupScope = ankiDupScope,
                lookupStack = lookupStack,
                activeTabIndex = activeTabIndex,
                rawQuery = rawQuery,
            )
        }
    }
}

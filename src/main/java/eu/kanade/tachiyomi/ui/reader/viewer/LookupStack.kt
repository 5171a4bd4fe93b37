/*
 * Maintains the popup's stack of look-up frames as Compose snapshot state. handleResult pushes a
 * finished look-up after the active tab, then checks Anki on the IO dispatcher and writes the
 * found expressions back. updateStatus adds a single expression after a card is added. Both find
 * the frame again by its random id, because frames are immutable copies and indices shift as the
 * stack is cut and grown.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvitia.DictionaryRepository
import solvitia.anki.AnkiCardCreator
import java.util.UUID

/** Marks [expression] as in Anki on the frame [frame] was, found again by id. */
internal fun updateStatus(frame: LookupFrame, stack: SnapshotStateList<LookupFrame>, expression: String) {
    // A frame that is no longer in the stack gives -1, and the update is skipped.
    val index = stack.indexOfFirst { it.id == frame.id }
    if (index >= 0) stack[index] = stack[index].copy(existingExpressions = stack[index].existingExpressions + expression)
}

/**
 * Pushes a finished look-up on [lookupStack] after the active tab (an empty nested one is dropped),
 * reports the matched text of a top-level one, and marks the results already in Anki.
 */
internal fun handleResult(
    isRecursive: Boolean,
    finalQuery: String,
    lookupStack: SnapshotStateList<LookupFrame>,
    scope: CoroutineScope,
    ankiEnabled: Boolean,
    isLoading: MutableState<Boolean>,
    activeTabIndex: MutableIntState,
    errorMessage: MutableState<String?>,
    onTermMatched: (String) -> Unit,
    context: Context,
    ankiDeck: String,
    ankiDupScope: String,
    repository: DictionaryRepository,
    lookupResults: DictionaryRepository.LookupResponse,
    startTime: Long,
) {
    // Loading ends even when a nested look-up is dropped just below.
    isLoading.value = false
    if (isRecursive && lookupResults.results.isEmpty()) return
    val frame = LookupFrame(UUID.randomUUID().toString(), finalQuery, lookupResults.results, lookupResults.styles, lookupResults.mediaDataUris, emptySet())
    // Frames after the active tab are discarded first. With 4 frames and active index 1, indices 3
    // and 2 are removed, and the new frame then lands at index 2 and becomes active.
    while (lookupStack.size > activeTabIndex.intValue + 1) lookupStack.removeAt(lookupStack.lastIndex)
    lookupStack.add(frame)
    activeTabIndex.intValue = lookupStack.lastIndex
    // A null error clears any earlier message.
    errorMessage.value = lookupResults.error
    // Only a top-level look-up reports the matched text of its first result; an empty result
    // reports nothing.
    if (!isRecursive) lookupResults.results.firstOrNull()?.matched?.let(onTermMatched)
    if (ankiEnabled && lookupResults.results.isNotEmpty()) {
        scope.launch(Dispatchers.IO) {
            val existing = AnkiCardCreator.checkExistingCards(context, lookupResults.results.map { it.term.expression }.distinct(), ankiDeck, ankiDupScope)
            withContext(Dispatchers.Main) {
                val index = lookupStack.indexOfFirst { it.id == frame.id }
                // The stack may change while the check runs, so the frame is looked up again by id
                // on the main thread. Its set is replaced with the found expressions rather than
                // merged with them.
                if (index >= 0) lookupStack[index] = lookupStack[index].copy(existingExpressions = existing)
            }
        }
    }
}

/*
 * Asks AnkiCardCreator which of the given expressions already have cards under the deck and
 * duplicate scope. On the main thread, it then stores that answer in the matching lookup frame and
 * logs the time elapsed since totalStart.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.anki.AnkiCardCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun checkAnkiExistingCards(
        context: Context,
        uniqueExpressions: List<String>,
        ankiDeck: String,
        ankiDupScope: String,
        lookupStack: SnapshotStateList<LookupFrame>,
        totalStart: Long,
        frame: LookupFrame,
    ) {
        val existing =
            AnkiCardCreator.checkExistingCards(
                context,
                uniqueExpressions,
                ankiDeck,
                ankiDupScope,
            )
        withContext(Dispatchers.Main) {
            // The frame is matched by id because stack entries get replaced by copies; if the
            // frame has left the stack, the result is dropped.
            val idx = lookupStack.indexOfFirst { it.id == frame.id }
            if (idx >= 0) {
                lookupStack[idx] = lookupStack[idx].copy(existingExpressions = existing)
            }
            Log.i(
                "DictionaryPopup",
                "anki_check_ms=${SystemClock.elapsedRealtime() - totalStart} " +
                    "expressions=${uniqueExpressions.size}",
            )
        }
    }

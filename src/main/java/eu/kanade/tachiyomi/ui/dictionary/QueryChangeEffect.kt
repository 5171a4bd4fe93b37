/*
 * Reacts to a changed query by choosing between resetting and rerunning the lookup. A blank query
 * clears the stack and returns to tab 0 only if a search had happened, then sets hasSearched to
 * false. A non-blank query that differs from the current frame's query clears the stack, returns
 * to tab 0 and starts a new stackLookup with the trimmed text.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab.DictionarySessionManager
import kotlinx.coroutines.CoroutineScope

class QueryChangeEffect(
    private val lookupStack: SnapshotStateList<Any?>,
    private val currentFrame: TabLookupFrame?,
    private val query: MutableState<String>,
    private val hasSearched: MutableState<Boolean>,
    private val activeTabIndex: MutableIntState,
    private val scope: CoroutineScope,
    private val searchJob: MutableState<Any?>,
    private val context: Context,
    private val activeProfile: AnkiProfile,
    private val sessionManager: DictionarySessionManager,
    private val ankiEnabled: Boolean,
    private val isLoading: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val ankiDeck: String,
    private val ankiDupScope: String,
) {
    fun execute() {
        val trimmed = query.value.trim()
        if (trimmed.isEmpty()) {
            // Because hasSearched is set to false here, later blank queries skip the reset until
            // another search sets it again.
            if (hasSearched.value) {
                lookupStack.clear()
                setActiveTabIndex(activeTabIndex, 0)
                hasSearched.value = false
            }
        } else if (currentFrame?.query != trimmed) {
            lookupStack.clear()
            setActiveTabIndex(activeTabIndex, 0)
            stackLookup(
                scope,
                searchJob,
                context,
                activeProfile,
                sessionManager,
                lookupStack,
                ankiEnabled,
                isLoading,
                errorMessage,
                activeTabIndex,
                hasSearched,
                ankiDeck,
                ankiDupScope,
                trimmed,
            )
        }
    }
}

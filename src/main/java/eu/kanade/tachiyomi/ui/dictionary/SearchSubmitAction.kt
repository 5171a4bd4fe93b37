/*
 * Handles an explicit search submit, with the trimmed query choosing the path. An empty query
 * clears the lookup stack, returns to tab 0, clears the error and sets hasSearched to true,
 * without starting any lookup. Any other text clears the stack, returns to tab 0 and starts
 * stackLookup with the trimmed query.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusOwner
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab.DictionarySessionManager
import kotlinx.coroutines.CoroutineScope

class SearchSubmitAction(
    private val context: Context,
    private val activeTabIndex: MutableIntState,
    private val query: MutableState<String>,
    private val errorMessage: MutableState<Any?>,
    private val hasSearched: MutableState<Boolean>,
    private val searchJob: MutableState<Any?>,
    private val isLoading: MutableState<Any?>,
    private val lookupStack: SnapshotStateList<Any?>,
    private val focusOwner: FocusOwner,
    private val profile: AnkiProfile,
    private val manager: DictionarySessionManager,
    private val ankiDeck: String,
    private val ankiDupScope: String,
    private val scope: CoroutineScope,
    private val ankiEnabled: Boolean,
) : Function0<Any> {
    override fun invoke(): Any {
        val trimmed = query.value.trim()
        when (trimmed.length) {
            0 -> {
                lookupStack.clear()
                setActiveTabIndex(activeTabIndex, 0)
                errorMessage.value = null
                // hasSearched becomes true even for an empty submit. This lets QueryChangeEffect's
                // blank-query branch later run its reset and set the flag back to false.
                hasSearched.value = true
            }
            else -> {
                // The clear and the tab reset come first, so stackLookup starts from an empty
                // stack at index 0.
                lookupStack.clear()
                setActiveTabIndex(activeTabIndex, 0)
                stackLookup(
                    scope = scope,
                    searchJob = searchJob,
                    context = context,
                    profile = profile,
                    manager = manager,
                    lookupStack = lookupStack,
                    ankiEnabled = ankiEnabled,
                    isLoading = isLoading,
                    errorMessage = errorMessage,
                    activeTabIndex = activeTabIndex,
                    hasSearched = hasSearched,
                    ankiDeck = ankiDeck,
                    ankiDupScope = ankiDupScope,
                    query = trimmed
                )
            }
        }
        // This runs after either branch, so even a blank submit drops focus. KeyboardSubmitAction
        // keeps focus in that case.
        focusOwner.clearFocus()
        return Unit
    }
}

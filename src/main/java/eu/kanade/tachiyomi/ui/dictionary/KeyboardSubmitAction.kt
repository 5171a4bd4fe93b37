/*
 * Handles the keyboard submit action of the dictionary search field. A query that is blank after
 * trimming does nothing at all. Any other query empties the lookup stack and resets the active tab
 * to 0. It then hands the trimmed text, the shared loading, error and search states, and the Anki
 * settings to stackLookup, and finally clears focus from the field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusOwner
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab.DictionarySessionManager
import kotlinx.coroutines.CoroutineScope

class KeyboardSubmitAction(
    private val context: Context,
    private val activeTabIndex: MutableIntState,
    private val query: MutableState<String>,
    private val searchJob: MutableState<Any?>,
    private val isLoading: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val hasSearched: MutableState<Boolean>,
    private val lookupStack: SnapshotStateList<Any?>,
    private val focusOwner: FocusOwner,
    private val profile: AnkiProfile,
    private val manager: DictionarySessionManager,
    private val ankiDeck: String,
    private val ankiDupScope: String,
    private val scope: CoroutineScope,
    private val ankiEnabled: Boolean,
) : Function1<KeyboardActionScope, Any> {
    override fun invoke(keyboardScope: KeyboardActionScope): Any {
        val trimmed = query.value.trim()
        // Whitespace-only input such as "   " trims to empty, so the stack, the tab index and
        // focus are all left as they are.
        if (trimmed.isNotEmpty()) {
            // The clear and the tab reset both happen before stackLookup runs, so it sees an empty
            // stack and index 0.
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
            // Focus is cleared only for non-blank input, after the lookup has started.
            // SearchSubmitAction, by contrast, drops focus even on a blank submit.
            focusOwner.clearFocus()
        }
        return Unit
    }
}

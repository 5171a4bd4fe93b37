/*
 * Forwards a single word to stackLookup, along with the scope, search job, Anki profile and
 * settings, session manager and shared UI states it was built with. Unlike the submit actions, it
 * neither trims the word nor clears the lookup stack or resets the active tab first. Whatever the
 * stack and tab index hold when it is invoked is passed on to stackLookup unchanged.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab.DictionarySessionManager
import kotlinx.coroutines.CoroutineScope

class WordLookupCallback(
    private val scope: CoroutineScope,
    private val searchJob: MutableState<Any?>,
    private val context: Context,
    private val profile: AnkiProfile,
    private val manager: DictionarySessionManager,
    private val lookupStack: SnapshotStateList<Any?>,
    private val ankiEnabled: Boolean,
    private val isLoading: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val activeTabIndex: MutableIntState,
    private val hasSearched: MutableState<Boolean>,
    private val ankiDeck: String,
    private val ankiDupScope: String,
) : Function1<String, Unit> {
    /**
     * The word goes through exactly as received, including empty or space-padded strings. The
     * declared Unit return type means no explicit Unit is returned here.
     */
    override operator fun invoke(word: String) {
        stackLookup(
            scope,
            searchJob,
            context,
            profile,
            manager,
            lookupStack,
            ankiEnabled,
            isLoading,
            errorMessage,
            activeTabIndex,
            hasSearched,
            ankiDeck,
            ankiDupScope,
            word,
        )
    }
}

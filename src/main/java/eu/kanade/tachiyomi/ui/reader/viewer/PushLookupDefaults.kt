/*
 * Adapts a loosely typed call to pushLookup. State holders typed as Any are cast to their real
 * types, and mask decides whether a precomputed result is used. For example, a mask of 8192 or
 * 8193 ignores precomputed, while a mask of 0 passes it on.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import solvitia.DictionaryRepository
import solvitia.anki.AnkiProfile

/** The top-level [pushLookup] in the default-argument form the merged popup lambdas call (bit 13 of [mask]: no precomputed result). */
object PushLookupDefaults {
    /**
     * Casts to generic types check only the erased class, so a holder with the wrong content type
     * gets through here and fails later where its value is read. When the mask bit is clear,
     * precomputed must be a Deferred or null.
     */
    fun pushLookupWithDefaults(
        scope: CoroutineScope, appContext: Context, activeProfile: AnkiProfile, repository: DictionaryRepository,
        isLoading: MutableState<Any?>, errorMessage: MutableState<Any?>, lookupStack: SnapshotStateList<Any?>,
        isAnkiConfigured: Boolean, activeTabIndex: MutableIntState, onTermMatched: Function1<Any?, Any?>, deckName: String,
        duplicateScope: String, query: String, precomputed: Any?, mask: Int,
    ) = pushLookup(
        scope, appContext, activeProfile, repository, isLoading as MutableState<Boolean>, errorMessage as MutableState<String?>,
        lookupStack as SnapshotStateList<LookupFrame>, isAnkiConfigured, activeTabIndex, onTermMatched as (String) -> Unit, deckName, duplicateScope,
        query, if (mask and 8192 != 0) null else precomputed as Deferred<DictionaryRepository.LookupResponse>?,
    )
}

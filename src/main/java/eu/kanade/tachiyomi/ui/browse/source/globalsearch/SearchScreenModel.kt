package eu.kanade.tachiyomi.ui.browse.source.globalsearch

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf

/** A search over several sources: what the result list reads of it. */
class SearchScreenModel {
    /** Each source with its result, in the order the sources were searched. */
    data class State(val filteredItems: PersistentMap<out Any, Any> = persistentMapOf())
}

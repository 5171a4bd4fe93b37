package eu.kanade.tachiyomi.ui.browse.source.globalsearch

import eu.kanade.tachiyomi.source.CatalogueSource
import tachiyomi.domain.manga.model.Manga

/** A search over several sources: what the result list reads of it. */
class SearchScreenModel {
    /** Each source with its result, in the order the sources were searched. */
    data class State(val filteredItems: Map<CatalogueSource, SearchItemResult> = emptyMap())
}

sealed interface SearchItemResult {
    data object Loading : SearchItemResult

    data class Error(val throwable: Throwable) : SearchItemResult

    data class Success(val result: List<Manga>) : SearchItemResult
}

package tachiyomi.data

/**
 * One row of feed_saved_search.sq:selectAllFeedWithSavedSearch.
 */
data class SelectAllFeedWithSavedSearch(
    val source: Long,
    val global: Boolean,
    val saved_search: Long?,
    val name: String?,
    val query: String?,
    val filters_json: String?,
)

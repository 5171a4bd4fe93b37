package tachiyomi.domain.source.model

/** A source as the browse screens list it. */
data class Source(
    val id: Long,
    val lang: String,
    val name: String,
    val supportsLatest: Boolean,
    val isStub: Boolean,
)

/** A search saved for a source: its query and its filters as JSON. */
data class SavedSearch(
    val id: Long,
    val source: Long,
    val name: String,
    val query: String?,
    val filtersJson: String?,
)

/** An entry of a feed: a source's popular/latest listing (no saved search) or one of its saved searches. */
data class FeedSavedSearch(
    val id: Long,
    val source: Long,
    val savedSearch: Long?,
    val global: Boolean,
    val feedOrder: Long,
)

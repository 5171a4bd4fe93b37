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

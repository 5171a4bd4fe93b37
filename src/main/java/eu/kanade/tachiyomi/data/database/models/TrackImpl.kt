package eu.kanade.tachiyomi.data.database.models

/** A manga's entry on the tracker named [tracker]: the series there and the list it is on. */
data class TrackImpl(
    val mangaId: Long,
    val tracker: String,
    override var remote_id: Long,
    override var title: String,
    val listId: Long,
) : Track

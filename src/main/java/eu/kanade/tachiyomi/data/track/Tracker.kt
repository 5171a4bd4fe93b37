package eu.kanade.tachiyomi.data.track

import eu.kanade.tachiyomi.data.database.models.Track

/** A reading-progress tracking service the user can log in to. */
interface Tracker {
    val name: String

    fun isLoggedIn(): Boolean

    /** Signs in to the service and keeps the token it gives. */
    fun login()

    fun logout()

    /** The service's lists the app can add a manga to, or null where the app has no client for the service. */
    val lists: TrackerLists? get() = null
}

/** A tracker's series search and reading lists. */
interface TrackerLists {
    suspend fun search(query: String): List<Track>

    suspend fun addToList(track: Track, listId: Long)

    suspend fun removeFromList(track: Track)

    /** The series' page on the service. */
    fun seriesUrl(track: Track): String
}

package eu.kanade.tachiyomi.data.track

/** A reading-progress tracking service the user can log in to. */
interface Tracker {
    val name: String

    fun isLoggedIn(): Boolean

    fun logout()
}

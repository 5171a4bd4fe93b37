package eu.kanade.tachiyomi.data.track

import eu.kanade.tachiyomi.data.track.kitsu.KitsuApi
import stubs.trackersignin.TrackerSignIn
import tachiyomi.core.common.preference.PreferenceStore

/** The tracking services; each one's log-in is the token the sign-in service gave for it. */
class TrackerManager(store: PreferenceStore) {
    val trackers: List<Tracker> = listOf("AniList", "MyAnimeList", "Kitsu", "MangaUpdates").map { TokenTracker(it, store) }

    private class TokenTracker(override val name: String, store: PreferenceStore) : Tracker {
        private val token = store.getString("track_token_$name", "")

        override val lists = if (name == "Kitsu") KitsuApi(store) { token.get() } else null

        override fun isLoggedIn() = token.get().isNotEmpty()

        override fun login() = token.set(TrackerSignIn.signIn(name))

        override fun logout() = token.delete()
    }
}

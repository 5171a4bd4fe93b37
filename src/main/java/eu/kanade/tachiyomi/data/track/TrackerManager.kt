package eu.kanade.tachiyomi.data.track

import tachiyomi.core.common.preference.PreferenceStore

/** The tracking services; each one's log-in is the token stored for it. */
class TrackerManager(store: PreferenceStore) {
    val trackers: List<Tracker> = listOf("AniList", "MyAnimeList", "Kitsu", "MangaUpdates").map { TokenTracker(it, store) }

    private class TokenTracker(override val name: String, store: PreferenceStore) : Tracker {
        private val token = store.getString("track_token_$name", "")

        override fun isLoggedIn() = token.get().isNotEmpty()

        override fun logout() = token.delete()
    }
}

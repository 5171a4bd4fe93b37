package eu.kanade.tachiyomi.source.online.all

import tachiyomi.core.common.preference.PreferenceStore

/** The MangaDex source; its log-in token is kept in the preferences. */
class MangaDex(private val store: PreferenceStore) {
    fun isLogged(): Boolean = store.getString("mangadex_token", "").get().isNotEmpty()

    fun logout() = store.getString("mangadex_token", "").delete()

    companion object
}

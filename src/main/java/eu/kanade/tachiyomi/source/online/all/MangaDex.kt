/*
 * Keeps a log-in token in a string preference: login stores what the tracker sign-in returns,
 * logout deletes the preference, and SOURCE_ID is a fixed id.
 */
package eu.kanade.tachiyomi.source.online.all

import stubs.trackersignin.TrackerSignIn
import tachiyomi.core.common.preference.PreferenceStore

/** The MangaDex source; its log-in token is kept in the preferences (empty while logged out). */
class MangaDex(store: PreferenceStore) {
    val token = store.getString("mangadex_token", "")

    fun login() = token.set(TrackerSignIn.signIn("MangaDex"))

    fun logout() = token.delete()

    /**
     * String.hashCode is defined by the Java platform, so the id is the same on every run.
     */
    companion object {
        /** The source id of the followed manga's rows; no installed source has it. */
        val SOURCE_ID = "MangaDex".hashCode().toLong()
    }
}

/*
 * Gives typed access to three app-state preferences, the CBZ password, the database-encryption
 * switch and the stored database key; each call returns a Preference that reads from and writes to
 * the store.
 */
package eu.kanade.tachiyomi.core.security

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

class SecurityPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun cbzPassword(): Preference<String> = preferenceStore.getString(Preference.appStateKey("cbz_password"), "")

    fun encryptDatabase(): Preference<Boolean> = preferenceStore.getBoolean(Preference.appStateKey("encrypt_database"), false)

    /** The database key, encrypted with the keystore key "sqlPw". */
    fun sqlPassword(): Preference<String> = preferenceStore.getString(Preference.appStateKey("sql_password"), "")
}

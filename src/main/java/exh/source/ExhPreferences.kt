/*
 * Typed handles to the E-Hentai settings in the app's PreferenceStore. Each call builds a
 * Preference over a fixed key and default, which the caller then reads or writes.
 */
package exh.source

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/** E-Hentai settings. */
class ExhPreferences(val preferenceStore: PreferenceStore) {

    fun enableExhentai(): Preference<Boolean> = preferenceStore.getBoolean("enable_exhentai", false)

    /** One line per language, each "original*translated*rewrite" as true/false. */
    fun exhSettingsLanguages(): Preference<String> = preferenceStore.getString("eh_settings_languages", "")

    /** The ten front-page category flags as true/false joined by commas. */
    fun exhEnabledCategories(): Preference<String> = preferenceStore.getString("eh_enabled_categories", "")

    /** The log-in page; its cookies hold the member id and pass hash. */
    fun loginUrl(): Preference<String> = preferenceStore.getString("eh_login_url", "https://forums.e-hentai.org/index.php?act=Login")

    /**
     * Written by the log-in screen together with passHashVal, once both cookies are known.
     */
    fun memberIdVal(): Preference<String> = preferenceStore.getString("eh_ipb_member_id", "")

    fun passHashVal(): Preference<String> = preferenceStore.getString("eh_ipb_pass_hash", "")
}

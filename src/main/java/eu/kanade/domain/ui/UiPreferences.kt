/*
 * Declares the app-wide UI preferences, each a Preference read from and written to the store under
 * a fixed key, with a default.
 */
package eu.kanade.domain.ui

import eu.kanade.domain.ui.model.AppTheme
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

class UiPreferences(
    val preferenceStore: PreferenceStore,
) {

    /**
     * Falls back to DEFAULT when nothing is stored.
     */
    fun appTheme(): Preference<AppTheme> = preferenceStore.getEnum("pref_app_theme", AppTheme.DEFAULT)

    /** The colour of the custom theme, as ARGB. */
    fun colorTheme(): Preference<Int> = preferenceStore.getInt("pref_color_theme", -2162544)

    fun themeCoverBased(): Preference<Boolean> = preferenceStore.getBoolean("pref_theme_cover_based_key", false)

    /** The navigation tabs as "SECTION:key" entries joined by commas. */
    fun navTabLayout(): Preference<String> = preferenceStore.getString(
        "pref_nav_tab_layout",
        "NAVBAR:Library,NAVBAR:Updates,NAVBAR:History,NAVBAR:Browse,NAVBAR:Dictionary,NAVBAR:Novels",
    )

    /**
     * Holds a tab key; the default, Library, is one of the keys in navTabLayout's default.
     */
    fun navStartScreen(): Preference<String> = preferenceStore.getString("pref_nav_start_screen", "Library")
}

/*
 * Wraps fourteen of the app's string resource ids in moko-resources StringResource values under
 * SYMR.strings, grouped the same way KMR groups its own. Callers hand these values to the
 * StringResource overloads of stringResource, which look each one up through its wrapped id in the
 * current configuration. Every property is built once, when the strings object is first touched,
 * and holds only the id.
 */
package tachiyomi.i18n.sy

import app.solvitia.R
import dev.icerock.moko.resources.StringResource

/** Texts of the SY features, backed by res/values/strings.xml. */
object SYMR {
    object strings {
        val action_clean_titles = StringResource(R.string.action_clean_titles)
        val ankidroid_button_add = StringResource(R.string.ankidroid_button_add)
        val mangadex_add_to_follows = StringResource(R.string.mangadex_add_to_follows)
        val merge = StringResource(R.string.merge)
        val pref_anki_grant_permission = StringResource(R.string.pref_anki_grant_permission)
        val pref_nav_section_disabled = StringResource(R.string.pref_nav_section_disabled)
        val pref_nav_section_more = StringResource(R.string.pref_nav_section_more)
        val pref_nav_section_navbar = StringResource(R.string.pref_nav_section_navbar)
        val pref_section_navigation_settings = StringResource(R.string.pref_section_navigation_settings)
        val pref_sync_api_key = StringResource(R.string.pref_sync_api_key)
        val pref_sync_api_key_summ = StringResource(R.string.pref_sync_api_key_summ)
        val rec_search_short = StringResource(R.string.rec_search_short)
        val reset_info = StringResource(R.string.reset_info)
        val share_pages_info = StringResource(R.string.share_pages_info)
    }
}

package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import tachiyomi.i18n.kmk.KMR

/**
 * One three-argument callback. classId picks the body, and the meaning of first and second depends
 * on it: list and option for 0, map and setter for 1, account and click handler for 2, screen
 * model and state for any other id.
 */
class SettingsSecurityScreenLambda23(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(o: Any?, o1: Any?, o2: Any?) {
        val vertical = Alignment.CenterVertically
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        val o3 = first
        val o4 = second
        when (classId) {
            0 -> {
                securityDayRow(o3, o4, o1 as Composer, 0)
            }
            1 -> {
                val s = o as String
                var s2 = o1 as String
                val booleanValue = o2 as Boolean
                val screen = SettingsDictionaryScreen
                // The key is trimmed. A blank key drops the whole edit, and the setter is not
                // called.
                val strip = s.trim()
                if (!strip.isBlank()) {
                    // The edit goes into a mutable copy, so the passed-in map is not modified.
                    val preferences = (o3 as Map<String, String>).toMutableMap()
                    // The trimmed value is used only for the "{}" check. Any other value is stored
                    // untrimmed, so " a " is saved as " a ".
                    val trim = s2.trim()
                    // "{}" stands for an empty value
                    if (trim == "{}") {
                        s2 = ""
                    }
                    // A blank value with booleanValue true keeps the key mapped to "". With false,
                    // the key is removed from the map.
                    if (s2.isBlank()) {
                        if (booleanValue) {
                            preferences.put(strip, "")
                        } else {
                            preferences.remove(strip)
                        }
                    } else {
                        preferences.put(strip, s2)
                    }
                    val lambda = SettingsDictionaryScreenLambda42(preferences, 1)
                    (o4 as (Any?) -> Unit).invoke(lambda)
                }
            }
            2 -> {
                discordAccountRow(o3, o4, o1 as Composer, 0)
            }
            else -> {
                discordAccountsList(o, o3, o4, o1 as Composer, 0)
            }
        }
    }
}

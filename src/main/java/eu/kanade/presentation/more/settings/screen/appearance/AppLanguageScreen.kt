/*
 * Lists the system default and seven fixed languages as radio rows. A tap applies the language
 * through AppCompatDelegate and marks that row.
 */
package eu.kanade.presentation.more.settings.screen.appearance

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import java.util.Locale

/** Picks the app's language; the first entry follows the system. */
class AppLanguageScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        // Read once. An empty locale list gives "", which selects the system row. Tags are
        // compared exactly, so a stored "en-US" selects no row.
        val current = remember { mutableStateOf(AppCompatDelegate.getApplicationLocales().toLanguageTags()) }
        // The "" entry becomes an empty locale list, which returns the app to the system language.
        // Other titles use the language's own name, e.g. "de" shows "Deutsch".
        SettingsScaffold(stringResource(R.string.pref_app_language)) {
            (listOf("") + listOf("en", "ja", "zh", "ko", "es", "fr", "de")).forEach { tag ->
                TextPreferenceWidget(
                    title = if (tag.isEmpty()) stringResource(R.string.system_default) else Locale.forLanguageTag(tag).let { it.getDisplayName(it) },
                    widget = { RadioButton(selected = current.value == tag, onClick = null) },
                    onPreferenceClick = {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                        current.value = tag
                    },
                )
            }
        }
    }
}

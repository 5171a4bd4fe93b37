/*
 * Base for settings screens whose content is a plain list of strings. Subclasses supply load, add
 * and remove; the screen draws an input row with an add button, followed by one deletable row per
 * loaded entry. Because load() is not observable, a counter state is bumped after every add or
 * remove so the list recomposes and reloads.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A settings screen that lists entries, adds one typed in and deletes one. */
abstract class ListSettingsScreen(private val titleRes: Int) : Screen() {
    abstract fun load(): List<String>

    abstract fun add(entry: String)

    abstract fun remove(entry: String)

    @Composable
    override fun Content() {
        val version = remember { mutableIntStateOf(0) }
        // Seeded from initialInput once per composition lifetime.
        val input = remember { mutableStateOf(initialInput()) }
        SettingsScaffold(stringResource(titleRes)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(input.value, { input.value = it }, Modifier.weight(1f), singleLine = true)
                // Blank input is ignored, other input is trimmed before adding, and the field is
                // cleared either way.
                TextButton(onClick = {
                    if (input.value.isNotBlank()) add(input.value.trim())
                    input.value = ""
                    version.intValue++
                }) { Text(stringResource(R.string.action_add)) }
            }
            // Reading the counter here subscribes this content to it; without the read, the bumps
            // would not reload the list.
            version.intValue
            load().forEach { entry ->
                TextPreferenceWidget(
                    title = entry,
                    widget = {
                        IconButton(onClick = { remove(entry); version.intValue++ }) {
                            Icon(Icons.Outlined.Delete, contentDescription = stringResource(R.string.action_delete_entry, entry))
                        }
                    },
                )
            }
        }
    }

    open fun initialInput() = ""
}

/** A [ListSettingsScreen] whose entries are a string set stored under [key]. */
abstract class PreferenceListScreen(titleRes: Int, key: String) : ListSettingsScreen(titleRes) {
    /**
     * Lazy, so the store is looked up on the first load, add or remove rather than when the screen
     * object is created.
     */
    private val preference by lazy { Injekt.get<PreferenceStore>().getStringSet(key) }

    /**
     * Uses natural, case-sensitive String order: "b", "a", "B" shows as "B", "a", "b".
     */
    override fun load() = preference.get().sorted()

    /**
     * Set semantics: adding an entry already present, or removing one that is absent, stores an
     * unchanged set.
     */
    override fun add(entry: String) = preference.set(preference.get() + entry)

    override fun remove(entry: String) = preference.set(preference.get() - entry)
}

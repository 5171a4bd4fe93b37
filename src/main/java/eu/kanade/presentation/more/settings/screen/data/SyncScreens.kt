/*
 * Settings screens and a composable for sync, reading and writing SyncPreferences obtained through
 * Injekt. The service picker stores the chosen entry's position in a string array, and the trigger
 * screen stores the chosen positions as a set of strings. Each screen collects its preference as
 * state, so a click only sets the preference and the redraw follows from that state, with no local
 * copy to keep in step. Rows show display-only controls and put the click on the whole row.
 */
package eu.kanade.presentation.more.settings.screen.data

import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Picks the sync service: none, the sync server or Google Drive. */
class SyncSettingsSelector(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val preference = Injekt.get<SyncPreferences>().syncService()
        // The radio buttons redraw from this collected value after preference.set, not from the
        // click handler.
        val selected = preference.collectAsState()
        SettingsScaffold(stringResource(R.string.pref_sync_service)) {
            // The stored number is the position in this array, so reordering or inserting entries
            // changes what saved values mean. The RadioButton's null onClick leaves the tap to the
            // row.
            stringArrayResource(R.array.sync_services).forEachIndexed { i, name ->
                TextPreferenceWidget(
                    title = name,
                    widget = { RadioButton(selected = selected.value == i, onClick = null) },
                    onPreferenceClick = { preference.set(i) },
                )
            }
        }
    }
}

/** Picks when a sync runs; each trigger is stored by its index. */
class SyncTriggerOptionsScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val preference = Injekt.get<SyncPreferences>().syncTriggers()
        val triggers = preference.collectAsState()
        SettingsScaffold(stringResource(R.string.pref_sync_triggers)) {
            // Each trigger is stored as its index in decimal. With {"0","2"} stored, tapping entry
            // 2 stores {"0"} and tapping entry 1 stores {"0","1","2"}.
            stringArrayResource(R.array.sync_triggers).forEachIndexed { i, name ->
                val on = i.toString() in triggers.value
                // The Checkbox has no handler of its own, so the tap reaches only the row, which
                // builds the new set from the current value.
                TextPreferenceWidget(
                    title = name,
                    widget = { Checkbox(checked = on, onCheckedChange = null) },
                    onPreferenceClick = { preference.set(if (on) triggers.value - i.toString() else triggers.value + i.toString()) },
                )
            }
        }
    }
}

/** The free and total space of the app's storage. */
@Composable
fun StorageInfo(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // getExternalFilesDir(null) returns null when shared storage is unavailable, and the data
    // directory is measured instead. StatFs is built on every composition, so the figures are read
    // again each time this recomposes.
    val stat = StatFs((context.getExternalFilesDir(null) ?: Environment.getDataDirectory()).path)
    // formatFileSize turns both byte counts into short localized size strings, which fill the
    // resource's two placeholders, available space first and total second.
    Text(
        stringResource(
            R.string.storage_info,
            Formatter.formatFileSize(context, stat.availableBytes),
            Formatter.formatFileSize(context, stat.totalBytes),
        ),
        modifier,
    )
}

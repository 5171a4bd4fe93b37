/*
 * Security settings screen with two dialogs. The biometric lock days are one integer bit set
 * stored under "biometric_days" and read as state. The screen shows the chosen day names and hands
 * the current value to the days dialog, which keeps its own list of selected days until confirmed.
 * The password dialog keeps its text and visibility flag in remembered state.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString

/** Security settings: the archive password (stored encrypted) and the days the biometric lock is on. */
object SettingsSecurityScreen : Screen() {

    /**
     * Returns the singleton on deserialization.
     */
    private fun readResolve(): Any = SettingsSecurityScreen

    /** A day of the week; [day] is its bit in the stored day set. */
    enum class DayOption(val day: Int, val stringRes: StringResource) {
        /**
         * Each day is a distinct power of two, so a set of days is their sum: Monday plus
         * Wednesday is 1 + 4 = 5, and all seven days give 127.
         */
        MONDAY(1, StringResource(R.string.monday)),
        TUESDAY(2, StringResource(R.string.tuesday)),
        WEDNESDAY(4, StringResource(R.string.wednesday)),
        THURSDAY(8, StringResource(R.string.thursday)),
        FRIDAY(16, StringResource(R.string.friday)),
        SATURDAY(32, StringResource(R.string.saturday)),
        SUNDAY(64, StringResource(R.string.sunday)),
    }

    /**
     * Declaration order, Monday to Sunday, fixes the order of days in the subtitle and in the
     * dialog.
     */
    private val dayOptions = DayOption.entries

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val preferences = Injekt.get<SecurityPreferences>()
        val passwordDialog = remember { mutableStateOf(false) }
        val daysDialog = remember { mutableStateOf(false) }
        // Defaults to 127, every day, when nothing is stored.
        val days = preferences.preferenceStore.getInt("biometric_days", 127).collectAsState()
        Scaffold(
            topBar = { AppBar(title = stringResource(R.string.pref_category_security), navigateUp = navigator::pop, scrollBehavior = it) },
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                TextPreferenceWidget(
                    title = stringResource(R.string.archive_password),
                    onPreferenceClick = { passwordDialog.value = true },
                )
                // The infix and binds tighter than !=, so each day's bit is tested. With 5 the
                // subtitle reads the Monday and Wednesday names joined by ", ", and 0 leaves it
                // empty.
                TextPreferenceWidget(
                    title = stringResource(R.string.biometric_lock_days),
                    subtitle = dayOptions.filter { days.value and it.day != 0 }.map { mrString(it.stringRes) }.joinToString(),
                    onPreferenceClick = { daysDialog.value = true },
                )
            }
        }
        // Each dialog shows only while its flag is true; closing one removes it from composition
        // and drops its remembered state.
        if (passwordDialog.value) {
            SettingsComposableLambda(this, { passwordDialog.value = false }, SettingsSecurityScreenLambda1(preferences, passwordDialog, 0), 12)()
        }
        if (daysDialog.value) {
            DaysDialog(days.value, { daysDialog.value = false }, SettingsSecurityScreenLambda1(preferences, daysDialog, 1))
        }
    }

    @Composable
    fun PasswordDialog(onDismissRequest: () -> Unit, onReturnPassword: (String) -> Unit) {
        // The typed password and its visibility flag are shared by the text field content and the
        // OK handler.
        val password = remember { mutableStateOf("") }
        val visible = remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(text = mrString(MR.strings.password)) },
            text = { SettingsComposableLambda(onReturnPassword, password, visible, 3)() },
            confirmButton = {
                TextButton(onClick = { SettingsEhScreenLambda49(onReturnPassword as (Any?) -> Unit, password, 1)() }) {
                    Text(text = mrString(MR.strings.action_ok))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismissRequest) { Text(text = mrString(MR.strings.action_cancel)) }
            },
        )
    }

    /** Checkboxes for the days of the week; confirming hands on the chosen days as one bit set. */
    @Composable
    private fun DaysDialog(current: Int, onDismissRequest: () -> Unit, onDaysSelected: (Int) -> Unit) {
        // Seeded once from the bits of current, so a current of 3 starts the list as Monday and
        // Tuesday. Ticking a box changes only this list until confirm.
        val selected = remember { mutableStateListOf(*dayOptions.filter { current and it.day != 0 }.toTypedArray()) }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(text = stringResource(R.string.biometric_lock_days)) },
            text = {
                LazyColumn {
                    // One row per day, each given the shared selection list and its option, with
                    // the lazy item scope as receiver.
                    items(dayOptions) { option -> SettingsSecurityScreenLambda23(0, selected, option)(this, currentComposer, 0) }
                }
            },
            confirmButton = { SettingsEhScreenExternalSyntheticLambda27({ SettingsEhScreenLambda47(16, onDaysSelected, selected)() }, 16)(currentComposer, 0) },
            dismissButton = { SettingsEhScreenExternalSyntheticLambda27(onDismissRequest, 17)(currentComposer, 0) },
        )
    }
}

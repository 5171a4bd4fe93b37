/*
 * Builds the labels and small widgets shown inside the settings dialogs, chosen by an integer
 * classId. ConfigureExhDialogLambda keeps the id, and each invocation runs one when over it to
 * emit the matching composable content. The factory function wraps a new instance in a no-argument
 * composable lambda that calls it with Unit, so callers pick content by id alone. The scope
 * argument is never read, so any value works.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add

import eu.kanade.presentation.more.settings.screen.data.StorageInfo
import eu.kanade.presentation.more.settings.widget.PrefsHorizontalPadding

import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

// Button and widget contents of the settings dialogs, selected by classId.
private class ConfigureExhDialogLambda(private val classId: Int) : @Composable (Any) -> Unit {
    /**
     * Must be composable because stringResource resolves the localized text during composition.
     */
    @Composable
    override fun invoke(scope: Any) {
        // Several ids share a label; for example, 0, 1 and 2 all show the OK text. Any id with no
        // branch, such as -1 or 29, falls to else and also shows OK.
        when (classId) {
            0 -> Text(stringResource(MR.strings.action_ok))
            1 -> Text(stringResource(MR.strings.action_ok))
            2 -> Text(stringResource(MR.strings.action_ok))
            3 -> Text(stringResource(MR.strings.action_cancel))
            4 -> Text(stringResource(MR.strings.action_ok))
            5 -> Text(stringResource(MR.strings.action_cancel))
            6 -> Text(stringResource(MR.strings.action_cancel))
            7 -> Text(stringResource(MR.strings.logout))
            8 -> Text(stringResource(MR.strings.action_ok))
            9 -> Text(stringResource(MR.strings.action_cancel))
            // Id 10 is the only branch that shows the StorageInfo widget instead of text, padded
            // horizontally by PrefsHorizontalPadding.
            10 -> StorageInfo(Modifier.padding(horizontal = PrefsHorizontalPadding))
            11 -> Text(stringResource(MR.strings.action_save))
            12 -> Text(stringResource(MR.strings.action_cancel))
            // This branch and ids 14–17, 20, 22–24 and 26–28 show fixed English literals, so they
            // don't change with the locale.
            13 -> Text("Delete Font")
            14 -> Text("Delete")
            15 -> Text("Cancel")
            16 -> Text("Delete")
            17 -> Text("Cancel")
            18 -> Text(stringResource(MR.strings.action_ok))
            19 -> {
                // The icon, a 8 dp spacer and the text are emitted in sequence with no container,
                // so the caller's layout arranges them.
                Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
                Text(stringResource(MR.strings.pref_import_dictionary))
            }
            20 -> Text("Add field")
            21 -> Text(stringResource(MR.strings.action_cancel))
            22 -> Text("Done")
            23 -> Text("Select Database")
            24 -> Text("Delete Database")
            25 -> Text(stringResource(MR.strings.pref_anki_profile_clone))
            26 -> Text("Cancel")
            27 -> Text("Rename")
            28 -> Text("Cancel")
            else -> Text(stringResource(MR.strings.action_ok))
        }
    }
}

/** The dialog labels as constant composable lambdas, one per [classId]. */
internal fun `ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(classId: Int): @Composable () -> Unit =
    { ConfigureExhDialogLambda(classId)(Unit) }

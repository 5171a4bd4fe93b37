/*
 * Builds a settings row that opens an AlertDialog with a single-line text field. The row is a
 * TextPreferenceWidget whose click sets a local flag. The typed text exists only while the dialog
 * is open and starts from value each time it opens. OK hands the text to onConfirm and closes only
 * when that returns true, so the caller can reject input and keep the dialog up with the text
 * still in it.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A row showing [subtitle]; a click opens a dialog that edits [value], closed when [onConfirm] accepts the text. */
@Composable
fun EditTextPreferenceWidget(
    title: String,
    subtitle: String?,
    value: String,
    trailing: @Composable (() -> Unit)? = null,
    onConfirm: (String) -> Boolean,
) {
    // Plain remember, so an open dialog does not survive a configuration change.
    var isDialogShown by remember { mutableStateOf(false) }
    TextPreferenceWidget(
        title = title,
        subtitle = subtitle,
        widget = trailing,
        onPreferenceClick = { isDialogShown = true },
    )
    if (isDialogShown) {
        // Declared inside the if, so the saved text leaves composition when the dialog closes and
        // the next opening starts again from value. While the dialog is open, the text survives
        // configuration changes.
        var text by rememberSaveable { mutableStateOf(value) }
        // A back press or a tap outside closes the dialog without calling onConfirm, which drops
        // the edit.
        AlertDialog(
            onDismissRequest = { isDialogShown = false },
            title = { Text(text = title) },
            text = { OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { if (onConfirm(text)) isDialogShown = false }) {
                    Text(text = stringResource(MR.strings.action_ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { isDialogShown = false }) {
                    Text(text = stringResource(MR.strings.action_cancel))
                }
            },
        )
    }
}

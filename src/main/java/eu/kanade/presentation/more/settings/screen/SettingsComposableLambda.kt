/*
 * Renders one of fifteen pieces of settings UI from a single function object: invoke() switches on
 * id and casts the three captured values to whatever types that branch needs. The callers choose
 * an id and supply values in the matching order; if a value has the wrong type, a
 * ClassCastException is thrown during composition, or later when a lambda is called. The secondary
 * constructors all lead to the primary one. The four-argument constructor reorders its inputs and
 * fixes id 6, the connections logout dialog. The class keeps no state of its own, and the
 * MutableState and list values passed in are read during composition and written from click
 * callbacks.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import com.journeyapps.barcodescanner.ScanOptions
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidget
import eu.kanade.presentation.more.settings.widget.EditTextPreferenceWidget
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.util.system.toast
import exh.source.ExhPreferences
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.components.material.Padding
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import tachiyomi.presentation.core.util.runOnEnterKeyPressed

/**
 * Composable content shared by several settings screens; [id] selects which content is shown
 * and how the three captured values are used.
 */
class SettingsComposableLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val id: Int,
) : @Composable () -> Unit {

    /**
     * The flags argument is discarded and the other four values are forwarded unchanged, so the
     * content rendered depends only on id.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(first: Any?, second: Any?, third: Any?, flags: Int, id: Int) : this(first, second, third, id)

    /**
     * The arguments are reordered into the slots that branch 6 reads: primaryAction goes into
     * first, title into second and secondaryAction into third. Branch 6 then calls
     * ConnectionsLogoutDialog(title, primaryAction, secondaryAction).
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(title: String, primaryAction: () -> Unit, secondaryAction: () -> Unit, flags: Int) :
        this(primaryAction, title, secondaryAction, 6)

    /**
     * Casts to generic and function types such as (String) -> Unit cannot be checked at runtime
     * because of erasure. A lambda of the wrong type therefore passes the cast and fails only when
     * it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Ids 0 to 13 each have their own branch, and any other value falls through to the
        // tracking logout dialog in else.
        when (id) {
            0 -> {
                (first as SettingsEhScreen).LanguageDialogRow(
                    second as String,
                    third as SettingsEhScreen.LanguageDialogState.RowState,
                )
            }
            // Sync API key preference: it is edited as text or filled in by scanning a QR code.
            1 -> {
                val preferences = first as SyncPreferences
                val launcher = second as ManagedActivityResultLauncher<ScanOptions, *>
                val scanOptions = third as ScanOptions
                // Collecting the preference as state means the widget recomposes when the stored
                // key changes, including a change made by a scan. An unset key reads as the given
                // default.
                val apiKey by preferences.preferenceStore.getString("sync_client_api_key", "").collectAsState()
                EditTextPreferenceWidget(
                    stringResource(SYMR.strings.pref_sync_api_key),
                    stringResource(SYMR.strings.pref_sync_api_key_summ),
                    apiKey,
                    {
                        // Tapping the scanner icon starts the launcher with the supplied scan
                        // options; whatever registered the launcher receives the result.
                        IconButton(onClick = { launcher.launch(scanOptions) }) {
                            Icon(imageVector = Icons.Outlined.QrCodeScanner, contentDescription = null)
                        }
                    },
                    { newValue ->
                        preferences.preferenceStore.getString("sync_client_api_key", "").set(newValue)
                        // Returning true tells the widget the new value was accepted, after it has
                        // already been written to the same preference key that is read above.
                        true
                    },
                )
            }
            // Single-line search field: first is its FocusRequester, second the FocusManager and
            // third the text state it edits.
            2 -> {
                val focusManager = second as FocusManager
                val textFieldState = third as TextFieldState
                BasicTextField(
                    state = textFieldState,
                    modifier = Modifier.fillMaxWidth().focusRequester(first as FocusRequester).runOnEnterKeyPressed {
                        // A hardware Enter key and the IME search action both just clear focus,
                        // which closes the keyboard; no search callback is invoked here.
                        focusManager.clearFocus()
                    },
                    textStyle = MaterialTheme.typography.bodyLarge.copy(MaterialTheme.colorScheme.onSurface),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    onKeyboardAction = { focusManager.clearFocus() },
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(value = MaterialTheme.colorScheme.primary),
                    decorator = { innerTextField ->
                        Box {
                            // Hint shown while the query is empty
                            if (textFieldState.text.isEmpty()) {
                                // The hint is drawn only while the text is empty. Because
                                // innerTextField is placed after it in the same Box, the cursor
                                // draws on top of the hint.
                                Text(
                                    text = stringResource(MR.strings.action_search_hint),
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                            // The decorator must call innerTextField, or the editable text and
                            // cursor would never appear.
                            innerTextField()
                        }
                    },
                )
            }
            // Password entry: first receives the submitted password, second holds the typed text
            // and third controls whether the text is shown in plain form.
            3 -> {
                val onReturnPassword = first as (String) -> Unit
                val password = second as MutableState<String>
                val passwordVisible = third as MutableState<Boolean>
                // The key handler returns true for Enter, which consumes hardware Enter events, so
                // the password is submitted only through the IME Done action below. Visibility
                // swaps the transformation between none and the masking one.
                TextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.onKeyEvent { it.key == Key.Enter },
                    label = { Text(text = stringResource(MR.strings.password)) },
                    placeholder = { Text(text = stringResource(MR.strings.password)) },
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                            // The icon shows the action a tap will perform: VisibilityOff while
                            // the text is visible, Visibility while it is masked.
                            Icon(
                                imageVector = if (passwordVisible.value) {
                                    Icons.Filled.VisibilityOff
                                } else {
                                    Icons.Filled.Visibility
                                },
                                contentDescription = null,
                            )
                        }
                    },
                    visualTransformation = (if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation()),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onReturnPassword(password.value) }),
                    maxLines = 1,
                )
            }
            // Cancel for the ExHentai dialogs: the preference is switched back off so the site
            // stays disabled.
            4 -> {
                val preferences = first as ExhPreferences
                val warnDialogOpen = second as MutableState<Boolean>
                val configureDialogOpen = third as MutableState<Boolean>
                TextButton({
                    preferences.enableExhentai().set(false)
                    warnDialogOpen.value = false
                    // Both the warning and the configuration dialog are closed, so cancelling at
                    // either step leaves neither one open.
                    configureDialogOpen.value = false
                }) {
                    Text(text = stringResource(MR.strings.action_cancel))
                }
            }
            // Two buttons of equal width share the row. Third is not read in this branch.
            5 -> {
                val onDismissRequest = first as () -> Unit
                val onConfirm = second as () -> Unit
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    OutlinedButton(modifier = Modifier.weight(1f), onClick = onDismissRequest) {
                        Text(text = stringResource(MR.strings.action_cancel))
                    }
                    // The confirm action runs before the dismiss callback, so the dialog stays up
                    // until the action returns. The error colours mark this as a destructive
                    // choice.
                    Button(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            onConfirm()
                            onDismissRequest()
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error, contentColor = MaterialTheme.colorScheme.onError),
                        contentPadding = ButtonDefaults.ContentPadding,
                    ) {
                        Text(text = "Back Up & Log Out")
                    }
                }
            }
            6 -> {
                ConnectionsLogoutDialog(second as String, first as () -> Unit, third as () -> Unit)
            }
            // AnkiDroid setup buttons: first is used to leave the screen, second supplies the
            // package name and the toast, and third requests the permission.
            7 -> {
                val navigator = first as Navigator
                val context = second as Context
                val launcher = third as ManagedActivityResultLauncher<String, *>
                BasePreferenceWidget(
                    subcomponent = {
                        Row {
                            // The add button only pops the current screen off the navigator.
                            Button(onClick = {
                                navigator.pop()
                            }) {
                                Text(text = stringResource(SYMR.strings.ankidroid_button_add))
                            }
                            Button(onClick = {
                                try {
                                    // The launcher is given this app's package name. Any Throwable
                                    // from launching is caught and turned into a toast asking the
                                    // user to grant the permission by hand, so a failed request
                                    // does not crash the screen.
                                    launcher.launch(context.packageName)
                                } catch (e: Throwable) {
                                    context.toast("Unable to grant permission, please enable it manually")
                                }
                            }) {
                                Text(text = stringResource(SYMR.strings.pref_anki_grant_permission))
                            }
                        }
                    },
                )
            }
            // Confirm button of the delete dialog for the given profile.
            8 -> {
                val store = first as AnkiProfileStore
                val profile = second as AnkiProfile
                val profileToDelete = third as MutableState<AnkiProfile?>
                // The profile is deleted from the store, then profileToDelete is cleared; the null
                // value is what closes the confirmation dialog.
                TextButton(onClick = {
                    store.delete(profile)
                    profileToDelete.value = null
                }) {
                    Text(text = stringResource(MR.strings.action_delete))
                }
            }
            // Account row: first is the account and the two lambdas are passed through in order.
            9 -> {
                DiscordAccountItem(first as DiscordAccount, second as () -> Unit, third as () -> Unit)
            }
            // Checkbox variant of the language row, with the column state and a toggle callback.
            10 -> {
                (first as SettingsEhScreen).LanguageDialogRowCheckbox(
                    second as SettingsEhScreen.LanguageDialogState.ColumnState,
                    third as (Boolean) -> Unit,
                )
            }
            // OK button of a multi-select dialog: first receives the result, second is the full
            // list of options and third holds the current selection.
            11 -> {
                val onConfirm = first as (List<String>) -> Unit
                val options = second as List<String>
                val selected = third as SnapshotStateList<String>
                TextButton({
                    // The result is filtered from options, not copied from selected, so it keeps
                    // the options' order and drops any selected entry that is not an option. For
                    // example, options [a, b, c] with selected [c, x, a] gives [a, c]; an empty
                    // selection gives an empty list.
                    onConfirm(options.filter { it in selected })
                }) {
                    Text(text = stringResource(MR.strings.action_ok))
                }
            }
            // Password dialog of the security screen: second is its first argument and third
            // receives the entered password.
            12 -> {
                (first as SettingsSecurityScreen).PasswordDialog(second as () -> Unit, third as (String) -> Unit)
            }
            // Remove confirmation for a tracker: first closes the dialog and second is the tracker
            // to log out.
            13 -> {
                val onDismissRequest = first as () -> Unit
                val tracker = second as Tracker
                // A new Padding instance is created to read its extraSmall spacing for the gap
                // between the two buttons.
                Row(horizontalArrangement = Arrangement.spacedBy(Padding().extraSmall), verticalAlignment = Alignment.Top) {
                    OutlinedButton(modifier = Modifier.weight(1f), onClick = onDismissRequest) {
                        Text(text = stringResource(MR.strings.action_cancel))
                    }
                    // The tracker is logged out before the dialog is dismissed, and the error
                    // colours mark the removal as destructive.
                    Button(modifier = Modifier.weight(1f), onClick = {
                        tracker.logout()
                        onDismissRequest()
                    }, colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error, contentColor = MaterialTheme.colorScheme.onError)) {
                        Text(text = stringResource(MR.strings.action_remove))
                    }
                }
            }
            else -> {
                (first as SettingsTrackingScreen).TrackingLogoutDialog(second as Tracker, third as () -> Unit)
            }
        }
    }
}

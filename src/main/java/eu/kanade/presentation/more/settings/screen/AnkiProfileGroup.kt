package eu.kanade.presentation.more.settings.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The profiles: the active one's header (rename, delete), a chip per profile to switch, and cloning the active one. */
@Composable
internal fun AnkiProfileGroup(store: AnkiProfileStore, profile: AnkiProfile) {
    val profilesJson by Injekt.get<DictionaryPreferences>().rawProfiles().collectAsState()
    val profiles = remember(profilesJson) { mutableStateOf(store.getProfiles()) }
    val toDelete = remember { mutableStateOf<AnkiProfile?>(null) }
    val renaming = remember { mutableStateOf<String?>(null) }
    val renameOpen = remember { mutableStateOf<Boolean?>(true) }
    val cloneOpen = remember { mutableStateOf<Boolean?>(false) }
    SettingsDictionaryScreenContent(1, toDelete, profiles, profiles.value, store, profile, renaming)()
    TextButton(onClick = { cloneOpen.value = true }) { Text(stringResource(MR.strings.pref_anki_profile_clone)) }

    // A save closes the rename dialog by clearing its flag.
    LaunchedEffect(renameOpen.value) {
        if (renameOpen.value == null) {
            renaming.value = null
            renameOpen.value = true
        }
    }
    renaming.value?.let { name ->
        ProfileNameDialog(name, { renaming.value = null }) { text -> ProfileTextButton(profile, store, text, renameOpen, false) }
    }
    if (cloneOpen.value == true) {
        ProfileNameDialog(profile.name, { cloneOpen.value = false }) { text -> ProfileTextButton(profile, store, text, cloneOpen, true) }
    }
    toDelete.value?.let { doomed ->
        AlertDialog(
            onDismissRequest = { toDelete.value = null },
            text = { Text(stringResource(MR.strings.pref_anki_profile_delete_confirm, doomed.name)) },
            confirmButton = {
                TextButton(onClick = {
                    store.delete(doomed)
                    toDelete.value = null
                }) { Text(stringResource(MR.strings.action_delete)) }
            },
            dismissButton = { TextButton(onClick = { toDelete.value = null }) { Text(stringResource(MR.strings.action_cancel)) } },
        )
    }
}

@Composable
private fun ProfileNameDialog(name: String, onDismiss: () -> Unit, confirm: @Composable (androidx.compose.runtime.MutableState<String>) -> Unit) {
    val text = remember(name) { mutableStateOf(name) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { OutlinedTextField(value = text.value, onValueChange = { text.value = it }, singleLine = true) },
        confirmButton = { confirm(text) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

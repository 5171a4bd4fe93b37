/*
 * Saves the profile under the trimmed entered name. A new profile is added as a copy with a fresh
 * random id, and an existing one is updated in place.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import java.util.UUID

internal class ProfileSaveAction(
    private val profile: AnkiProfile,
    private val store: AnkiProfileStore,
    private val textState: MutableState<String>,
    private val flagState: MutableState<Boolean?>,
    private val isNew: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Blank or whitespace-only text returns early, so neither the store nor the flag changes.
        if (textState.value.isBlank()) return
        if (isNew) {
            store.addProfile(profile.copy(id = UUID.randomUUID().toString(), name = textState.value.trim()))
            // A new profile sets the flag to false, while an edit sets it to null.
            flagState.value = false
        } else {
            store.updateProfile(profile.copy(name = textState.value.trim()))
            flagState.value = null
        }
    }
}

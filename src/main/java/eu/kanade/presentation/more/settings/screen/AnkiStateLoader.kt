/*
 * Fills caller-owned Compose state for the AnkiDroid settings. When enabled, it checks
 * installation once, checks permission on every call, and fetches deck and model names only while
 * either list is empty. Later calls reuse the cached install result and the loaded lists.
 */
package eu.kanade.presentation.more.settings.screen

import android.util.Log
import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiDroidBridge

internal suspend fun loadAnkiState(
    enabled: Boolean,
    bridge: AnkiDroidBridge,
    ankiInstalled: MutableState<Boolean?>,
    decks: MutableState<List<String>>,
    models: MutableState<List<String>>,
    isLoading: MutableState<Boolean>,
) {
    if (!enabled) {
        Log.d("AnkiSettings", "Anki disabled, skipping")
        return
    }

    with(SettingsDictionaryScreen) {
        // Null means not yet checked. Once it is true or false, this function never queries it
        // again.
        if (ankiInstalled.value == null) {
            ankiInstalled.value = bridge.isAnkiDroidInstalled()
            Log.d("AnkiSettings", "AnkiDroid installed: ${ankiInstalled.value}")
        }

        val hasPermission = bridge.hasPermission()
        Log.d("AnkiSettings", "Has permission: $hasPermission")

        if (ankiInstalled.value == true && hasPermission) {
            // Both lists are refetched if either one is empty, so a collection with no decks
            // causes a fetch on every call.
            if (decks.value.isEmpty() || models.value.isEmpty()) {
                isLoading.value = true
                decks.value = bridge.deckNames()
                models.value = bridge.modelNames()
                isLoading.value = false
                Log.d("AnkiSettings", "Loaded decks: ${decks.value.size}, models: ${models.value.size}")
            }
        } else if (ankiInstalled.value == true && !hasPermission) {
            Log.w("AnkiSettings", "AnkiDroid installed but no permission!")
        } else if (ankiInstalled.value == false) {
            Log.w("AnkiSettings", "AnkiDroid not installed")
        }
    }
}

/*
 * Loads the field names of the selected AnkiDroid note model into Compose state, then fills the
 * active profile's field map when none is set yet. Each step returns early and leaves the state
 * unchanged if no model is chosen, AnkiDroid is not known to be installed, or the bridge lacks
 * permission. loadModelFields is the internal entry point that forwards every argument unchanged.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfileStore
import solvitia.anki.Marker
import org.json.JSONObject

private suspend fun ankiGroupModelFieldsLoader(
    selectedModel: String,
    bridge: AnkiDroidBridge,
    fieldMapJson: String,
    profileStore: AnkiProfileStore,
    ankiInstalledState: MutableState<Boolean?>,
    modelFieldsState: MutableState<List<String>>,
) {
    if (selectedModel.isBlank()) {
        return
    }
    // A null install state (not checked yet) counts the same as false here.
    val available = ankiInstalledState.value == true
    if (!available) {
        return
    }
    if (!bridge.hasPermission()) {
        return
    }
    val fields = bridge.modelFieldNames(selectedModel)
    modelFieldsState.value = fields
    // With no field map configured yet, map each field to its auto-detected marker
    if (fieldMapJson.isBlank() || fieldMapJson == "{}") {
        // Reads the fields just stored above; fields whose marker is not detected are dropped, and
        // each kept marker is wrapped in braces, for example marker M becomes "{M}".
        val autoMap = modelFieldsState.value.mapIndexedNotNull { index, fieldName ->
            Marker.autoDetect(fieldName, index)?.let { fieldName to "{$it}" }
        }.toMap()
        // When no field matches a marker, nothing is saved and the profile keeps its blank map.
        if (autoMap.isNotEmpty()) {
            profileStore.updateProfile(
                profileStore.getActiveProfile().copy(
                    fieldMapJson = JSONObject(autoMap).toString(),
                ),
            )
        }
    }
}

internal suspend fun loadModelFields(
    selectedModel: String,
    bridge: AnkiDroidBridge,
    fieldMapJson: String,
    profileStore: AnkiProfileStore,
    ankiInstalledState: MutableState<Boolean?>,
    modelFieldsState: MutableState<List<String>>,
) = ankiGroupModelFieldsLoader(selectedModel, bridge, fieldMapJson, profileStore, ankiInstalledState, modelFieldsState)

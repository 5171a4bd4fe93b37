/*
 * Adapts profile edits to AnkiProfile.copy: a function object writes a field map as JSON, and two
 * extension overloads keep the parameter names other callers use.
 */
package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile

/** Stores an Anki field map in the profile as a JSON object (SettingsSecurityScreenLambda23 id 1). */
class SettingsDictionaryScreenLambda42(private val map: Map<String, String>, @Suppress("UNUSED_PARAMETER") id: Int) : (AnkiProfile) -> AnkiProfile {
    /**
     * JSONObject turns each map entry into a string member, e.g. mapOf("Front" to "Word") becomes
     * {"Front":"Word"}; every other profile field is kept as it was.
     */
    override fun invoke(profile: AnkiProfile) = profile.copy(fieldMapJson = org.json.JSONObject(map).toString())
}

/** The field map under the name ProfileCopyUpdate gives it. */
internal fun AnkiProfile.copy(mappingsJson: String) = copy(fieldMapJson = mappingsJson)

/** A note type with its field map under the name SettingsDictionaryScreenTextAction gives it. */
internal fun AnkiProfile.copy(modelName: String, fieldMappings: String) = copy(modelName = modelName, fieldMapJson = fieldMappings)

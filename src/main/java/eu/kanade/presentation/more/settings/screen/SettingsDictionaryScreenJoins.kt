package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile

/** Stores an Anki field map in the profile as a JSON object (SettingsSecurityScreenLambda23 id 1). */
class SettingsDictionaryScreenLambda42(private val map: Map<String, String>, @Suppress("UNUSED_PARAMETER") id: Int) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile) = profile.copy(fieldMapJson = org.json.JSONObject(map).toString())
}

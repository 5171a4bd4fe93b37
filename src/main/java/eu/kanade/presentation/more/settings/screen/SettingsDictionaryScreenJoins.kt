package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile

/** Stores an Anki field map in the profile as a JSON object (SettingsSecurityScreenLambda23 id 1). */
class SettingsDictionaryScreenLambda42(private val map: Map<String, String>, @Suppress("UNUSED_PARAMETER") id: Int) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile) = profile.copy(fieldMapJson = org.json.JSONObject(map).toString())
}

/** The dictionary screen's OK label that SettingsEhScreenExternalSyntheticLambda27 shows for index 7; the
 * dictionary singletons file holds it once that file is compiled. */
val `lambda$872832124`: androidx.compose.runtime.internal.ComposableLambda =
    ComposableLambdaImpl(`ComposableSingletons$ConfigureExhDialogKt$$ExternalSyntheticLambda0`(18), false, 872832124)

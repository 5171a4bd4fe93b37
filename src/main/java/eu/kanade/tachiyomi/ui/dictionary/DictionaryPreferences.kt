/*
 * Holds the dictionary and word-audio settings, each read from the shared PreferenceStore under a
 * fixed key with a default. Anki profiles live in two raw string preferences, and a lazily built
 * AnkiProfileStore reads and writes them through lambdas. The first time the store is used with no
 * profiles saved, it imports the older single-profile Anki keys and dictionary order into a
 * profile named "Default".
 */
package eu.kanade.tachiyomi.ui.dictionary

import solvitia.anki.AnkiProfileStore
import solvitia.audio.WordAudioPreferences
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

class DictionaryPreferences(
    val preferenceStore: PreferenceStore,
) : WordAudioPreferences {

    /**
     * Defaults to "[]", so a fresh install reads as holding no profiles.
     */
    fun rawProfiles(): Preference<String> = preferenceStore.getString("pref_anki_profiles", "[]")
    fun rawActiveProfileId(): Preference<String> = preferenceStore.getString("pref_active_profile_id", "")

    /**
     * Built on first access only. Its lambdas call get and set each time, so the store always sees
     * the current stored values rather than a snapshot.
     */
    val profileStore: AnkiProfileStore by lazy {
        val store = AnkiProfileStore(
            rawProfiles = { rawProfiles().get() },
            saveProfiles = { rawProfiles().set(it) },
            rawActiveId = { rawActiveProfileId().get() },
            saveActiveId = { rawActiveProfileId().set(it) },
        )
        // Migration runs only while the store has no profiles, so once any profile exists the
        // legacy keys are never read again. Each legacy key falls back to its default if it was
        // never set, for example the "solvitia" tag, duplicate check on and "prevent".
        if (store.getProfiles().isEmpty()) {
            val legacy = AnkiProfileStore.LegacyAnkiValues(
                deck = preferenceStore.getString("pref_anki_deck", "").get(),
                model = preferenceStore.getString("pref_anki_model", "").get(),
                fieldMap = preferenceStore.getString("pref_anki_field_map", "{}").get(),
                tags = preferenceStore.getString("pref_anki_default_tags", "solvitia").get(),
                duplicateCheck = preferenceStore.getBoolean("pref_anki_duplicate_check", true).get(),
                duplicateScope = preferenceStore.getString("pref_anki_duplicate_scope", "deck").get(),
                duplicateAction = preferenceStore.getString("pref_anki_duplicate_action", "prevent").get(),
                cropMode = preferenceStore.getString("pref_dict_anki_crop_mode", "full").get(),
            )
            // A stored value of " a, ,b" becomes ["a", "b"], and an unset value becomes an empty
            // list.
            val legacyOrder = preferenceStore.getString("pref_dictionary_order", "").get()
                .split(",").map { it.trim() }
                .filter { it.isNotBlank() }
            store.migrateIfEmpty("Default", legacy, legacyOrder)
        }
        store
    }

    /**
     * These overrides make the class usable wherever WordAudioPreferences is required, and each
     * one reads its own key in the same store.
     */
    override fun wordAudioEnabled(): Preference<Boolean> = preferenceStore.getBoolean("pref_word_audio_enabled", true)
    override fun wordAudioSources(): Preference<String> = preferenceStore.getString("pref_word_audio_sources", "[]")
    override fun wordAudioAutoplay(): Preference<Boolean> = preferenceStore.getBoolean("pref_word_audio_autoplay", false)
    override fun wordAudioLocalEnabled(): Preference<Boolean> = preferenceStore.getBoolean("pref_word_audio_local_enabled", false)
    override fun wordAudioLocalPath(): Preference<String> = preferenceStore.getString("pref_word_audio_local_path", "")
}

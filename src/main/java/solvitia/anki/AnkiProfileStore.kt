/*
 * Stores all Anki profiles as one JSON string through the four functions it is given. It decodes
 * the whole list on every read and re-encodes it on every write, so each change is a read, an edit
 * and a save of the full list. The active profile is kept only as an id, resolved against the list
 * each time.
 */
package solvitia.anki

import kotlinx.serialization.json.Json

/** The profiles, kept as a JSON list, and the id of the active one. */
class AnkiProfileStore(
    private val rawProfiles: () -> String,
    private val saveProfiles: (String) -> Unit,
    private val rawActiveId: () -> String,
    private val saveActiveId: (String) -> Unit,
) {

    /** The single-profile settings of older versions. */
    data class LegacyAnkiValues(
        val deck: String,
        val model: String,
        val fieldMap: String,
        val tags: String,
        val duplicateCheck: Boolean,
        val duplicateScope: String,
        val duplicateAction: String,
        val cropMode: String,
    )

    /**
     * Unknown keys are skipped when decoding, so stored profiles with extra fields still load.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Empty or unreadable JSON gives no profiles rather than an error.
     */
    fun getProfiles(): List<AnkiProfile> =
        runCatching { json.decodeFromString<List<AnkiProfile>>(rawProfiles()) }.getOrDefault(emptyList())

    private fun save(profiles: List<AnkiProfile>) = saveProfiles(json.encodeToString(profiles))

    /** The active profile; the first one when the active id names none, and a blank "Default" one when there are none. */
    fun getActiveProfile(): AnkiProfile {
        val profiles = getProfiles()
        // Resolution falls back step by step, and the fallback Default profile is not stored.
        return profiles.firstOrNull { it.id == rawActiveId() } ?: profiles.firstOrNull() ?: AnkiProfile(name = "Default")
    }

    /** Seeds one profile from the legacy settings while no profile is stored. */
    fun migrateIfEmpty(name: String, legacy: LegacyAnkiValues, order: List<String>) {
        // Seeds only when nothing is stored, so repeated calls leave existing profiles alone.
        if (getProfiles().isNotEmpty()) return
        val profile = AnkiProfile(
            name = name,
            enabled = legacy.deck.isNotEmpty() && legacy.model.isNotEmpty(),
            deckName = legacy.deck,
            modelName = legacy.model,
            fieldMapJson = legacy.fieldMap,
            tags = legacy.tags,
            duplicateCheck = legacy.duplicateCheck,
            duplicateScope = legacy.duplicateScope,
            duplicateAction = legacy.duplicateAction,
            cropMode = legacy.cropMode,
            dictionaryOrder = order,
        )
        save(listOf(profile))
        saveActiveId(profile.id)
    }

    fun addProfile(profile: AnkiProfile) = save(getProfiles() + profile)

    /** Replaces the stored profile with the same id. */
    fun updateProfile(profile: AnkiProfile) = save(getProfiles().map { if (it.id == profile.id) profile else it })

    fun saveProfile(profile: AnkiProfile) = updateProfile(profile)

    /** Deletes a profile; the last one stays. When the active one goes, the first left becomes active. */
    fun delete(profile: AnkiProfile) {
        val left = getProfiles().filter { it.id != profile.id }
        // Deleting the only profile is ignored, so delete never empties the list.
        if (left.isEmpty()) return
        save(left)
        // The active id moves only when it pointed at the deleted profile.
        if (rawActiveId() == profile.id) saveActiveId(left.first().id)
    }

    /** Makes the profile with this id (or else the first with this name) the active one. */
    fun setActiveProfile(idOrName: String) {
        val profiles = getProfiles()
        (profiles.firstOrNull { it.id == idOrName } ?: profiles.firstOrNull { it.name == idOrName })?.let { saveActiveId(it.id) }
    }
}

val AnkiProfileStore.activeProfile: AnkiProfile
    get() = getActiveProfile()

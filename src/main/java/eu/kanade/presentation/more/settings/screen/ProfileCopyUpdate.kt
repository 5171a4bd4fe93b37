/*
 * Produces a profile updater that writes the given map as JSON text into mappingsJson and keeps
 * the other fields. The map is read each time the updater runs, so later edits to it are picked
 * up.
 */
package eu.kanade.presentation.more.settings.screen

import solvitia.anki.AnkiProfile
import org.json.JSONObject

private class ProfileCopyUpdate(private val mappingsMap: LinkedHashMap<*, *>) : (AnkiProfile) -> AnkiProfile {
    override fun invoke(profile: AnkiProfile): AnkiProfile {
        return profile.copy(
            mappingsJson = JSONObject(mappingsMap).toString(),
        )
    }
}

internal fun profileCopyUpdate(mappingsMap: LinkedHashMap<*, *>): (AnkiProfile) -> AnkiProfile = ProfileCopyUpdate(mappingsMap)

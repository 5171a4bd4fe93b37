/*
 * Clears the activity's cached profile and term paths on every active-profile-id emission, so they
 * must be rebuilt.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences

internal suspend fun collectActiveProfileChanges(
    prefs: DictionaryPreferences,
    activity: ReaderActivity,
) {
    prefs.rawActiveProfileId().changes().collect {
        activity.cachedActiveProfile = null
        activity.cachedTermPaths = null
    }
}

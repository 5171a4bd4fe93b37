/*
 * Resolves the active profile and its dictionary paths, caches both on the activity where profile
 * changes clear them, then warms the repository with those paths.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.getDictionaryPaths
import solvitia.anki.activeProfile

internal suspend fun warmUpDictionary(
    prefs: DictionaryPreferences,
    activity: ReaderActivity,
) {
    val profile = prefs.profileStore.activeProfile
    val paths = getDictionaryPaths(activity, profile)
    activity.cachedActiveProfile = profile
    activity.cachedTermPaths = paths
    activity.dictionaryRepository.warmUp(paths)
}

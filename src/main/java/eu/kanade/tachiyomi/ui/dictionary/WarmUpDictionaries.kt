/*
 * Gets the dictionary paths for the active profile and passes them to the session manager's
 * warm-up.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context

internal suspend fun warmUpDictionaries(
    context: Context,
    activeProfile: solvitia.anki.AnkiProfile,
    sessionManager: DictionaryTab.DictionarySessionManager,
) {
    val paths = getDictionaryPaths(context, activeProfile)
    sessionManager.warmUp(paths)
}

/*
 * Imports several dictionary URIs in sequence on the IO dispatcher, toasting each result, then
 * refreshes the dictionary list once while _isImporting is set.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.util.system.toast
import solvitia.anki.activeProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importMultipleDictionaries(
    uris: List<Uri>,
    context: Context,
    preferences: DictionaryPreferences,
) {
    _isImporting.value = true
    uris.forEach { uri ->
        val activeProfile = preferences.profileStore.activeProfile
        // The refresh flag is ignored here because the list reloads after the loop regardless.
        val (message, _) = withContext(Dispatchers.IO) {
            importDictionaryFromUri(context, uri, activeProfile)
        }
        context.toast(message)
    }
    loadDictionaryList(context)
    _isImporting.value = false
}

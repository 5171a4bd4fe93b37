/*
 * Imports one dictionary URI into the given profile on the IO dispatcher, shows the resulting
 * message, and reloads the dictionary list only when the import asks for it.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importSingleDictionary(
    context: Context,
    uri: Uri,
    profile: AnkiProfile,
) {
    val (message, shouldRefresh) = withContext(Dispatchers.IO) {
        importDictionaryFromUri(context, uri, profile)
    }
    context.toast(message)
    if (shouldRefresh) {
        loadDictionaryList(context)
    }
}

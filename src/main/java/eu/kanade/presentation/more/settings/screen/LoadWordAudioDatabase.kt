/*
 * Imports a chosen word audio database by copying it into app-specific external storage on the IO
 * dispatcher and validating it through WordAudioDatabase; on success its path is stored in
 * preferences, otherwise the copy is deleted and the path cleared.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import solvitia.audio.WordAudioDatabase
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.util.system.toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadWordAudioDatabase(
    context: Context,
    preferences: DictionaryPreferences,
    uri: Uri,
) {
    // The fixed name means every import overwrites the previous copy.
    val targetFile = File(context.getExternalFilesDir(null), "word_audio.db")
    val copied = withContext(Dispatchers.IO) {
        copyUriToFile(context, uri, targetFile)
    }

    // Verify connection
    val db = WordAudioDatabase(context)
    // testConnection runs only when the file was copied and the path update succeeds.
    val success = copied != null && db.updatePath(targetFile.absolutePath)
    val testOk = if (success) db.testConnection() else false

    if (success && testOk) {
        preferences.wordAudioLocalPath().set(targetFile.absolutePath)
        context.toast("Local database loaded")
    } else {
        context.toast("Selected file is not a valid audio database or is corrupted")
        // The earlier file was already overwritten, so the stored path is blanked rather than left
        // pointing at it.
        if (targetFile.exists()) targetFile.delete()
        preferences.wordAudioLocalPath().set("")
    }
    db.close()
}

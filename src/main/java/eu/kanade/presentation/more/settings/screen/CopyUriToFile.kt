/*
 * Streams a content URI's bytes into a file and returns how many were written.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

internal fun copyUriToFile(context: Context, uri: Uri, targetFile: File): Long? {
    // A null stream yields null and leaves targetFile untouched.
    return context.contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(targetFile).use { output ->
            input.copyTo(output)
        }
    }
}

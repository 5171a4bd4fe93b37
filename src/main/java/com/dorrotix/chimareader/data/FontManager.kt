/*
 * Keeps imported fonts as files in a fonts folder under filesDir, each named by its file name
 * without extension. importFont copies a picked file in under its display name. getImportedFonts
 * and getFontFile look files up by that name among the accepted extensions, and deleteFont removes
 * the match. The folder is created on each access.
 */
package com.dorrotix.chimareader.data

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The reader's fonts: the built-in families and font files the user imported, kept under the
 * app's files directory and known by their file name without extension.
 */
object FontManager {
    /**
     * Compared in lower case, so "Font.TTF" is accepted too.
     */
    private val extensions = setOf("ttf", "otf", "ttc", "woff", "woff2")

    /**
     * A fixed list that is not looked up on disk.
     */
    fun getDefaultFonts(): List<String> = listOf("System", "Serif", "Sans-serif", "Monospace")

    private fun fontsDirectory(context: Context) = File(context.filesDir, "fonts").apply { mkdirs() }

    /**
     * Sorted by name; files such as a.ttf and a.otf both appear as "a".
     */
    fun getImportedFonts(context: Context): List<String> =
        fontsDirectory(context).listFiles().orEmpty().filter { it.extension.lowercase() in extensions }.map { it.nameWithoutExtension }.sorted()

    /** The file of an imported font, or null for a built-in family or an unknown name. */
    fun getFontFile(context: Context, name: String): File? =
        fontsDirectory(context).listFiles().orEmpty().firstOrNull { it.nameWithoutExtension == name && it.extension.lowercase() in extensions }

    /** Copies a picked font file in; false when it is not a font file or cannot be read. */
    suspend fun importFont(context: Context, uri: Uri): Boolean = withContext(Dispatchers.IO) {
        // The display name, or the URI's last segment when the query gives none, also becomes the
        // stored file name.
        val name = displayName(context, uri) ?: return@withContext false
        // A name with no dot yields an empty extension and is refused.
        if (name.substringAfterLast('.', "").lowercase() !in extensions) return@withContext false
        // An existing file of the same name is overwritten.
        val target = File(fontsDirectory(context), name)
        try {
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext false
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            true
        } catch (e: java.io.IOException) {
            // Removes a partly written file so a truncated font is not listed.
            target.delete()
            false
        }
    }

    fun deleteFont(context: Context, name: String) {
        // When two files share a name without extension, only the first one listed is deleted.
        getFontFile(context, name)?.delete()
    }

    /**
     * A null cursor, an empty result or a null column value falls through to the URI's last path
     * segment.
     */
    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/')
}

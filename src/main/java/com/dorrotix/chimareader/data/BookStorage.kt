/*
 * Keeps the bookshelf's on-disk state: every subfolder of the books folder with a decodable
 * metadata file is a book. All JSON goes through one shared Json instance. listBooks marks a book
 * as a ghost when its content is gone, without rewriting its file, and deleteBook finds the folder
 * through that list.
 */
package com.dorrotix.chimareader.data

import android.content.Context
import kotlinx.serialization.json.Json
import java.io.File

/**
 * The books live in one folder each under the app's files directory, named by the book's folder
 * or, when that is unset, its id. A folder holds the unpacked EPUB in [CONTENT_DIR] beside the
 * JSON files named in [FileNames].
 */
object BookStorage {
    const val CONTENT_DIR = "epub"

    /**
     * Unknown keys are skipped so files with extra fields still decode; encodeDefaults writes
     * every field, defaults included.
     */
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Creates the folder on each call, so callers never see it missing.
     */
    fun getBooksDirectory(context: Context): File = File(context.filesDir, "books").apply { mkdirs() }

    fun getBookDirectory(context: Context, name: String): File = File(getBooksDirectory(context), name)

    fun getContentDirectory(bookDir: File): File = File(bookDir, CONTENT_DIR)

    /** A book whose unpacked EPUB is gone is a ghost: it keeps its entry and asks for the file. */
    fun hasContent(bookDir: File): Boolean = File(bookDir, FileNames.spine).isFile && getContentDirectory(bookDir).isDirectory

    fun readMetadata(bookDir: File): BookMetadata? = readJson(bookDir, FileNames.metadata)

    fun writeMetadata(bookDir: File, metadata: BookMetadata) = writeJson(bookDir, FileNames.metadata, metadata)

    inline fun <reified T> readJson(bookDir: File, name: String): T? {
        val file = File(bookDir, name)
        if (!file.isFile) return null
        // A decode failure gives null just like a missing file, so a book with an unreadable
        // metadata file drops out of listBooks.
        return runCatching { json.decodeFromString<T>(file.readText()) }.getOrNull()
    }

    inline fun <reified T> writeJson(bookDir: File, name: String, value: T) {
        // Creating the folder here lets a first write into a new book folder succeed.
        bookDir.mkdirs()
        File(bookDir, name).writeText(json.encodeToString(value))
    }

    /**
     * A book whose metadata says isGhost=false but lacks the spine file or the content folder is
     * listed with isGhost=true; the stored file keeps false.
     */
    fun listBooks(context: Context): List<BookMetadata> =
        getBooksDirectory(context).listFiles().orEmpty().filter { it.isDirectory }.mapNotNull { dir ->
            readMetadata(dir)?.let { if (it.isGhost || hasContent(dir)) it else it.copy(isGhost = true) }
        }

    fun deleteBook(context: Context, id: String) {
        val book = listBooks(context).firstOrNull { it.id == id } ?: return
        // Falls back to the id when folder is null.
        getBookDirectory(context, book.folder ?: book.id).deleteRecursively()
    }
}

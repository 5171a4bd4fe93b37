package com.dorrotix.chimareader.data

import android.content.Context
import kotlinx.serialization.json.Json
import java.io.File

/**
 * The books live in one folder each under the app's files directory, named by the book's folder
 * or, when that is unset, its id.
 */
object BookStorage {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    fun getBooksDirectory(context: Context): File = File(context.filesDir, "books").apply { mkdirs() }

    fun getBookDirectory(context: Context, name: String): File = File(getBooksDirectory(context), name)

    fun readMetadata(bookDir: File): BookMetadata? {
        val file = File(bookDir, FileNames.metadata)
        if (!file.isFile) return null
        return runCatching { json.decodeFromString<BookMetadata>(file.readText()) }.getOrNull()
    }

    fun writeMetadata(bookDir: File, metadata: BookMetadata) {
        bookDir.mkdirs()
        File(bookDir, FileNames.metadata).writeText(json.encodeToString(metadata))
    }

    fun listBooks(context: Context): List<BookMetadata> =
        getBooksDirectory(context).listFiles().orEmpty().filter { it.isDirectory }.mapNotNull { readMetadata(it) }

    fun deleteBook(context: Context, id: String) {
        val book = listBooks(context).firstOrNull { it.id == id } ?: return
        getBookDirectory(context, book.folder ?: book.id).deleteRecursively()
    }
}

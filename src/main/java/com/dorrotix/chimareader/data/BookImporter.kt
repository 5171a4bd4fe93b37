/*
 * Imports a book in stages. The picked file is unzipped into a fresh cache folder and read by
 * EpubParser. The unpacked tree is then moved into the book's folder from BookStorage, and the
 * spine, chapter counts and metadata are written beside it. An id already on the shelf keeps its
 * folder and its old title as a fallback. Every outcome is an ImportResult, and the staging folder
 * is removed whichever way importEpub ends.
 */
package com.dorrotix.chimareader.data

import android.content.Context
import android.net.Uri
import com.dorrotix.chimareader.data.epub.EpubParser
import com.dorrotix.chimareader.data.epub.SpineItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

/** The outcome of an import: the stored book, or the message to show. */
data class ImportResult(val metadata: BookMetadata?, val error: String? = null)

/**
 * Imports a picked EPUB into its own book folder: unpacks it, then writes the spine,
 * bookinfo.json (each chapter's character count) and metadata.json. A book that is already on
 * the shelf under the same identifier (a ghost, say) is re-linked to its folder.
 */
object BookImporter {
    const val NOT_AN_EPUB = "The file is not a valid EPUB"

    suspend fun importEpub(context: Context, uri: Uri): ImportResult = withContext(Dispatchers.IO) {
        // The nanoTime suffix gives each import its own staging folder under the cache directory.
        val staging = File(context.cacheDir, "import-${System.nanoTime()}")
        try {
            // A stream that cannot be opened is reported as not an EPUB; the finally block still
            // removes the staging folder.
            val opened = context.contentResolver.openInputStream(uri) ?: return@withContext ImportResult(null, NOT_AN_EPUB)
            opened.use { unzip(it, staging) }
            // Null here means the unpacked tree has no readable container.xml or OPF.
            val pkg = EpubParser.parse(staging) ?: return@withContext ImportResult(null, NOT_AN_EPUB)
            val name = uri.lastPathSegment?.substringAfterLast('/')?.substringBeforeLast('.')
            // Falls back from the package identifier to the title, then the picked file's name,
            // then the staging name. For instance, a URI ending in "books/My Novel.epub" with no
            // identifier or title gives "My Novel".
            val id = pkg.identifier ?: pkg.title ?: name ?: staging.name
            val existing = BookStorage.listBooks(context).firstOrNull { it.id == id }
            // An existing book keeps its folder. For a new id, every character other than letters,
            // digits, '.', '_' and '-' becomes '_', so "urn:isbn:123" becomes "urn_isbn_123".
            val folder = existing?.folder ?: existing?.id ?: id.replace(Regex("[^A-Za-z0-9._-]"), "_")
            val bookDir = BookStorage.getBookDirectory(context, folder)
            val content = File(bookDir, BookStorage.CONTENT_DIR)
            // Removing the old contents first keeps files from an earlier import from mixing with
            // the new ones.
            content.deleteRecursively()
            bookDir.mkdirs()
            // A move is tried first; when renameTo fails the tree is copied instead, and the
            // finally block removes the leftover staging copy.
            if (!staging.renameTo(content)) staging.copyRecursively(content, overwrite = true)

            // Running sum of chapter lengths. Each ChapterInfo gets the total before its own
            // count, so counts 100, 0 (an image) and 250 give starts 0, 100 and 100 and a total of
            // 350.
            var total = 0
            val chapters = pkg.spine.items.mapIndexed { index, item ->
                val count = if (item.type == SpineItemType.XHTML) EpubParser.chapterText(File(content, item.href)).length else 0
                (item.href to ChapterInfo(index, total, count)).also { total += count }
            }.toMap()
            BookStorage.writeJson(bookDir, FileNames.spine, pkg.spine)
            BookStorage.writeJson(bookDir, FileNames.bookinfo, BookInfo(total, chapters))
            // The new package title wins, then the title already on the shelf, then the file name,
            // then the id. isGhost is cleared because the contents are now present.
            val metadata = BookMetadata(
                id = id,
                title = pkg.title ?: existing?.title ?: name ?: id,
                folder = folder,
                isGhost = false,
                lastAccess = System.currentTimeMillis(),
            )
            BookStorage.writeMetadata(bookDir, metadata)
            ImportResult(metadata)
        } catch (e: java.util.zip.ZipException) {
            // ZipException is caught before IOException, its superclass, so a damaged archive
            // reads as not an EPUB rather than showing the raw message.
            ImportResult(null, NOT_AN_EPUB)
        } catch (e: java.io.IOException) {
            ImportResult(null, e.message ?: NOT_AN_EPUB)
        } finally {
            // After a successful move the staging path no longer exists, and this does nothing.
            staging.deleteRecursively()
        }
    }

    private fun unzip(input: InputStream, target: File) {
        // The canonical root lets the prefix check below compare resolved paths.
        val root = target.canonicalFile
        // The sequence ends at the first null entry, so every entry is visited once, in archive
        // order.
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val file = File(root, entry.name).canonicalFile
                // Entries that would land outside the book folder are not unpacked.
                if (!file.path.startsWith(root.path + File.separator)) return@forEach
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parent folders are created because an archive may list files without their
                    // directory entries.
                    file.parentFile?.mkdirs()
                    // copyTo reads only up to the end of the current entry.
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}

/*
 * Stores, reads and removes per-chapter OCR results as JSON files in the cache folder; put is
 * synchronized so two writers never share the .part file.
 */
package eu.kanade.tachiyomi.data.ocr

import android.content.Context
import android.text.format.Formatter
import kotlinx.serialization.json.Json
import solvitia.ocr.OcrChapterData
import java.io.File

/** The OCR results of whole chapters, one JSON file of [OcrChapterData] per chapter id. */
class OcrCacheManager(private val context: Context) {
    private val dir = File(context.cacheDir, "ocr")
    /**
     * Unknown keys are skipped when decoding, so files with extra fields still read.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun file(chapterId: Long) = File(dir, "$chapterId.json")

    /**
     * A missing file gives null; a file that isn't valid JSON for OcrChapterData throws.
     */
    fun get(chapterId: Long): OcrChapterData? =
        file(chapterId).takeIf { it.exists() }?.let { json.decodeFromString(OcrChapterData.serializer(), it.readText()) }

    /** Writes beside the file and renames over it, so a reader sees the old file or the new one, never a part. */
    @Synchronized
    fun put(chapterId: Long, data: OcrChapterData) {
        dir.mkdirs()
        val part = File(dir, "$chapterId.json.part")
        part.writeText(json.encodeToString(OcrChapterData.serializer(), data))
        if (!part.renameTo(file(chapterId))) error("Cannot store the OCR of chapter $chapterId")
    }

    /**
     * Returns false when there was no file.
     */
    fun delete(chapterId: Long) = file(chapterId).delete()

    fun clear() {
        dir.deleteRecursively()
    }

    fun getReadableSize(): String =
        Formatter.formatFileSize(context, dir.walkBottomUp().filter { it.isFile }.sumOf { it.length() })
}

/*
 * Gives each named cache folder a clear and a size report; clear counts top-level entries, and a
 * missing folder clears nothing and returns 0.
 */
package eu.kanade.tachiyomi.data.cache

import android.content.Context
import android.text.format.Formatter
import java.io.File

/** A cache folder under the app's cache directory. */
open class DiskCache(private val context: Context, name: String) {
    val cacheDir = File(context.cacheDir, name)

    /** Deletes every cached file and returns how many were deleted. */
    fun clear(): Int = cacheDir.listFiles().orEmpty().count { it.deleteRecursively() }

    /**
     * Sums every file in all subfolders and formats the total for the user's locale; a missing
     * folder counts as zero.
     */
    val readableSize: String
        get() = Formatter.formatFileSize(context, cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() })
}

/** The downloaded chapter pages kept for reading. */
class ChapterCache(context: Context) : DiskCache(context, "chapter_disk_cache")

/** The page preview images of galleries. */
class PagePreviewCache(context: Context) : DiskCache(context, "page_preview_cache")

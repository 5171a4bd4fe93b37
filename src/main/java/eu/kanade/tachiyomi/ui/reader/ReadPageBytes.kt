/*
 * Reads a page's stream fully into bytes, closing it; null if no stream opens.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.reader.model.ReaderPage

internal suspend fun ReaderPage.readPageBytes(): ByteArray? {
    val stream = stream ?: return null
    return stream()?.use { it.readBytes() }
}

/*
 * Extends a source page with a lazily opened image stream and a link back to its reader chapter.
 */
package eu.kanade.tachiyomi.ui.reader.model

import eu.kanade.tachiyomi.source.model.Page
import java.io.InputStream

/** A page of a reader chapter; [stream] opens its image. */
class ReaderPage(
    index: Int,
    url: String = "",
    imageUrl: String? = null,
    var stream: (() -> InputStream?)? = null,
) : Page(index, url, imageUrl) {
    /** The page's number as shown, starting at 1. */
    val number: Int get() = index + 1

    /**
     * Must be assigned before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chapter: ReaderChapter
}

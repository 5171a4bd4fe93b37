/*
 * Holds one fit-width page view. bind gives it a page, which clears its OCR state and starts the
 * image load.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import androidx.recyclerview.widget.RecyclerView
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderPageImageView

/** One page of the webtoon strip, as wide as the screen. */
class WebtoonPageHolder(val frame: ReaderPageImageView) : RecyclerView.ViewHolder(frame) {
    fun bind(page: ReaderPage) = frame.setPage(page)

    fun applyOcrEnabled(enabled: Boolean) = frame.setOcrEnabled(enabled)
}

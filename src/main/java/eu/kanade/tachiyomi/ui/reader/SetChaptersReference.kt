/*
 * Each call passes the chapters directly to the receiving activity's setChapters and returns its
 * result.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.ui.reader.model.ViewerChapters

/**
 * Adapts [ReaderActivity.setChapters] to a suspend function.
 */
internal class SetChaptersReference(private val receiver: ReaderActivity) : suspend (ViewerChapters) -> Unit {
    override suspend fun invoke(viewerChapters: ViewerChapters) = receiver.setChapters(viewerChapters)
}

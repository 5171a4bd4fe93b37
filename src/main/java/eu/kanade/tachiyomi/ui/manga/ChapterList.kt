/*
 * Defines the row the manga screen shows for each chapter: the chapter with its download state,
 * its OCR queue status and progress, and whether it is selected. A getter supplies a manga's
 * current row as composable state by delegating to the browse screens' mangaState.
 */
package eu.kanade.tachiyomi.ui.manga

import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.ocr.OcrQueueStatus
import tachiyomi.domain.chapter.model.Chapter

/** The manga screen's chapter rows. */
object ChapterList {
    /**
     * ocrProgress and ocrTotal are 0 whenever the chapter has no OCR task. Equality covers every
     * field, so a change in any one of them makes a different row.
     */
    data class Item(
        val chapter: Chapter,
        val downloadState: DownloadManager.State,
        /** The chapter's place in the OCR queue, or null when it is not queued. */
        val ocrStatus: OcrQueueStatus?,
        val ocrProgress: Int = 0,
        val ocrTotal: Int = 0,
        val selected: Boolean = false,
    ) {
        val id get() = chapter.id
    }
}

/**
 * The screen's getManga: the current row of a manga it lists (related manga), as composable state;
 * the browse screens' [eu.kanade.tachiyomi.ui.browse.getMangaState].
 */
class MangaStateGetter : Function3<tachiyomi.domain.manga.model.Manga, androidx.compose.runtime.Composer, Int, androidx.compose.runtime.State<*>> {
    /** Built by the related-manga content with the screen's model; the state comes from the database alike. */
    @Suppress("UNUSED_PARAMETER")
    constructor(model: MangaScreenModel, id: Int) : this()

    constructor()

    /**
     * Each call builds a new getter with mangaState and passes the manga, composer and change
     * flags straight through to it.
     */
    override fun invoke(manga: tachiyomi.domain.manga.model.Manga, composer: androidx.compose.runtime.Composer, changed: Int) =
        eu.kanade.tachiyomi.ui.browse.mangaState()(manga, composer, changed)
}

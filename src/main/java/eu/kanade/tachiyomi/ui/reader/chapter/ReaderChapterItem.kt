package eu.kanade.tachiyomi.ui.reader.chapter

import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.manga.model.Manga
import java.text.DateFormat

/** A row of the reader's chapter list. */
data class ReaderChapterItem(val chapter: Chapter, val manga: Manga, val isCurrent: Boolean, val dateFormat: DateFormat)

package eu.kanade.tachiyomi.ui.reader.model

/** The chapter the viewer shows and its neighbours. */
data class ViewerChapters(
    val currChapter: ReaderChapter,
    val prevChapter: ReaderChapter?,
    val nextChapter: ReaderChapter?,
)

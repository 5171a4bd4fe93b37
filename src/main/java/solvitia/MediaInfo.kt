package solvitia

/** Where a looked-up word was read: the manga's title and the chapter's name. */
data class MediaInfo(
    val title: String,
    val chapter: String,
)

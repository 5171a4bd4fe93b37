package eu.kanade.tachiyomi.ui.browse.source.feed

/** The source feed's getMangaState under the name its list restart uses. */
typealias SourceFeedScreenExternalSyntheticLambda28 = SourceFeedScreenLambda28

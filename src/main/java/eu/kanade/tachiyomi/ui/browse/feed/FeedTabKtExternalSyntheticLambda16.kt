package eu.kanade.tachiyomi.ui.browse.feed

import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreenLambda28

/** The feed tab's getMangaState: the same compiled lambda as the source feed's. */
typealias FeedTabKtExternalSyntheticLambda16 = SourceFeedScreenLambda28

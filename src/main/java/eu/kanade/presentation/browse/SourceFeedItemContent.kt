package eu.kanade.presentation.browse

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.domain.manga.model.Manga

/**
 * Content of a single feed row.
 */
internal fun sourceFeedItemContent(
    item: SourceFeedUI,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    selection: ImmutableList<Manga>,
    getMangaState: @Composable (Manga) -> State<Manga>,
): @Composable () -> Unit = {
    SourceFeedItem(
        item,
        { manga -> getMangaState(manga) },
        onClickManga,
        onLongClickManga,
        selection,
    )
}

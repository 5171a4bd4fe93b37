/*
 * Renders a single feed item when called with a Composer and a changed mask. If the composer
 * allows execution, it wraps getMangaState in a MangaStateLambda and passes that, the item, both
 * click callbacks and the selection to FeedItem; otherwise it skips the whole group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import tachiyomi.domain.manga.model.Manga

/**
 * Content of a single feed item.
 */
internal class FeedItemLambda(
    val item: FeedItemUI,
    val onClickManga: (Manga) -> Unit,
    val onLongClickManga: (Manga) -> Unit,
    val selection: AbstractPersistentList<Manga>,
    val getMangaState: Function3<Manga, Composer, Int, State<*>>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composerArg: Composer, changedArg: Int) {
        val composer = composerArg as GapComposer
        // For changedArg 2 this passes (0, false); for changedArg 3 it passes (1, true).
        if (composer.shouldExecute(changedArg and 1, (changedArg and 3) != 2)) {
            // Each executed call builds a fresh wrapper instance around the same lookup function.
            val mangaState = MangaStateLambda(getMangaState)
            FeedItem(
                item,
                mangaState,
                onClickManga,
                onLongClickManga,
                selection,
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}

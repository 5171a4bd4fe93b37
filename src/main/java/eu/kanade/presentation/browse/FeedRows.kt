/*
 * Fills the global feed's lazy list from FeedScreenState, with one keyed item per saved feed that
 * holds its header followed by that feed's card row.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import eu.kanade.tachiyomi.ui.browse.feed.feedTitle
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import tachiyomi.domain.manga.model.Manga

/**
 * The global feed's rows (FeedScreenKtExternalSyntheticLambda11 id 0; the only body known, [id] 1): per feed a header,
 * a click opening its saved search or its source, a long press asking to remove it, then its manga.
 */
class FeedRows(
    private val state: FeedScreenState,
    private val onClickSavedSearch: Function2<*, *, *>,
    private val onClickSource: Function1<*, *>,
    private val onClickDelete: Function1<*, *>,
    private val onClickManga: Function1<*, *>,
    private val onLongClickManga: Function1<*, *>,
    private val selection: AbstractPersistentList<*>,
    private val getMangaState: Function3<Manga, Composer, Int, State<*>>,
    private val id: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // A null item list yields no rows, and items are keyed by feed id. When item.source is
        // null, the subtitle shows the feed's stored source value instead. A click with a saved
        // search passes the source and the search together; without one, only the source goes to
        // onClickSource, and that source may be null.
        scope.items(state.items.orEmpty(), key = { it.feed.id }) { item ->
            FeedHeader(
                feedTitle(item),
                if (item.source == null) item.feed.source.toString() else null,
                onClick = {
                    if (item.savedSearch != null) (onClickSavedSearch as (Any?, Any?) -> Unit)(item.source, item.savedSearch)
                    else (onClickSource as (Any?) -> Unit)(item.source)
                },
                onLongClick = { (onClickDelete as (Any?) -> Unit)(item.feed) },
                source = item.source,
            )
            // The card row is invoked with the current composer and zero flags, directly after the
            // header in the same item.
            FeedItemLambda(
                item, onClickManga as (Manga) -> Unit, onLongClickManga as (Manga) -> Unit, selection as AbstractPersistentList<Manga>, getMangaState,
            ).invoke(currentComposer, 0)
        }
    }
}

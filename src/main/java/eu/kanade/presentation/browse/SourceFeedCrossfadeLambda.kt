/*
 * Adapts the source feed's crossfade slot to the feed content. An instance is built with the
 * feed's rows, padding, callbacks and bulk-favorite state as untyped values. Each invoke casts
 * them back to their real types, builds the content lambda through sourceFeedContent and calls it
 * with the loading flag the crossfade passes in. The casts are unchecked, so a value of the wrong
 * type only fails when the lambda runs.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.domain.manga.model.Manga

/** The source feed's crossfade content (SourceFeedScreenLambda3 classId 0): [sourceFeedContent] for the loading flag. */
class SourceFeedCrossfadeLambda(
    private val items: ImmutableList<*>?,
    private val paddingValues: PaddingValues,
    private val getMangaState: SourceFeedMangaStateLambda?,
    private val onClickBrowse: Function0<*>?,
    private val onClickLatest: Function0<*>?,
    private val onClickFeed: Function1<*, *>?,
    private val onLongClickFeed: Function1<*, *>?,
    private val onClickManga: Function1<*, *>?,
    private val onLongClickManga: Function1<*, *>?,
    private val bulkFavoriteState: MutableState<*>?,
) : (Any?, Composer, Int) -> Unit {
    /**
     * The incoming changed value is not read. isLoading arrives as Any? and must be a Boolean, or
     * the final cast throws.
     */
    override fun invoke(isLoading: Any?, composer: Composer, changed: Int) = composeIn(composer, 0) {
        sourceFeedContent(
            items as ImmutableList<SourceFeedUI>,
            paddingValues,
            getMangaState as @Composable (Manga) -> State<Manga>,
            onClickBrowse as () -> Unit,
            onClickLatest as () -> Unit,
            onClickFeed as (SourceFeedUI) -> Unit,
            onLongClickFeed as (SourceFeedUI) -> Unit,
            onClickManga as (Manga) -> Unit,
            onLongClickManga as (Manga) -> Unit,
            bulkFavoriteState as State<BulkFavoriteScreenModel.State>,
        )(isLoading as Boolean)
    }
}

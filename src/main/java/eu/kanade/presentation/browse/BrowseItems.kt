/*
 * Builds the rows of the source feed and the global feed. SourceFeedList walks a list of
 * SourceFeedUI entries and gives each one a FeedHeader, whose click is routed by the entry's kind,
 * followed by a card row of its results. FeedItem draws the same card row for a FeedItemUI, using
 * a composer and flags passed in by hand. MangaCardRow is shared by all of them: it chooses
 * between a loading text, an empty message and a horizontal list, and it marks library and
 * selected manga. Results stay null until a listing has loaded, and each card reads its manga
 * through getMangaState so that it follows later changes.
 */
package eu.kanade.presentation.browse

import androidx.compose.runtime.getValue
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.source.CatalogueSource
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.source.model.FeedSavedSearch
import tachiyomi.domain.source.model.SavedSearch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.secondaryItemAlpha

/** A row of the global feed: the source's listing or saved search, with its results once loaded. */
data class FeedItemUI(
    val feed: FeedSavedSearch,
    val savedSearch: SavedSearch?,
    val source: CatalogueSource?,
    val results: List<Manga>?,
)

/** A row of a source's feed: its popular or latest listing, or one of its saved searches. */
sealed interface SourceFeedUI {
    /**
     * Stable per-row key: Latest is always -1, Browse is always -2, and a saved search takes its
     * feed's id.
     */
    val id: Long
    /**
     * Null while the listing has not loaded. MangaCardRow shows a placeholder for null and a
     * no-results message for an empty list.
     */
    val results: List<Manga>?

    data class Latest(override val results: List<Manga>?) : SourceFeedUI {
        override val id = -1L
    }

    data class Browse(override val results: List<Manga>?) : SourceFeedUI {
        override val id = -2L
    }

    data class SourceSavedSearch(val feed: FeedSavedSearch, val savedSearch: SavedSearch, override val results: List<Manga>?) : SourceFeedUI {
        override val id = feed.id
    }

    /**
     * Returns a copy of the same kind with only results replaced, so the id carries over, and for
     * a saved search its feed and search carry over too. Passing null puts the row back into its
     * loading look.
     */
    fun withResults(results: List<Manga>?): SourceFeedUI = when (this) {
        is Latest -> copy(results = results)
        is Browse -> copy(results = results)
        is SourceSavedSearch -> copy(results = results)
    }
}

@Composable
fun SourceFeedList(
    items: ImmutableList<SourceFeedUI>,
    paddingValues: PaddingValues,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onClickBrowse: () -> Unit,
    onClickLatest: () -> Unit,
    onClickFeed: (SourceFeedUI) -> Unit,
    onLongClickFeed: (SourceFeedUI) -> Unit,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    selection: ImmutableList<Manga>,
) {
    ScrollbarLazyColumn(contentPadding = paddingValues) {
        // Rows are keyed by id so that Compose keeps a row's state when rows move. Because the ids
        // are -1 and -2, the two fixed listings never share a key with each other.
        items(items.size, key = SourceFeedListKeyLambda({ it.id }, items)) { index ->
            val item = items[index]
            // The fixed listings take a localized title, while a saved search shows its own stored
            // name.
            val title = when (item) {
                is SourceFeedUI.Browse -> stringResource(MR.strings.popular)
                is SourceFeedUI.Latest -> stringResource(MR.strings.latest)
                is SourceFeedUI.SourceSavedSearch -> item.savedSearch.name
            }
            // A click follows the row's kind: Browse goes to the popular callback, Latest to the
            // latest callback, and a saved search to onClickFeed with the entry. A long press
            // hands any kind of row to onLongClickFeed.
            FeedHeader(
                title = title,
                subtitle = null,
                onClick = {
                    when (item) {
                        is SourceFeedUI.Browse -> onClickBrowse()
                        is SourceFeedUI.Latest -> onClickLatest()
                        is SourceFeedUI.SourceSavedSearch -> onClickFeed(item)
                    }
                },
                onLongClick = { onLongClickFeed(item) },
            )
            // sourceFeedItemContent returns composable content, which is invoked at once in this
            // row's item scope, after the header.
            sourceFeedItemContent(item, onClickManga, onLongClickManga, selection, getMangaState)()
        }
    }
}

/**
 * Card row for one source-feed entry, drawn straight from its results.
 */
@Composable
fun SourceFeedItem(
    item: SourceFeedUI,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    selection: ImmutableList<Manga>,
) = MangaCardRow(item.results, getMangaState, onClickManga, onLongClickManga, selection)

/** One row of the global feed, called in the composer form its restart lambda uses. */
@Suppress("UNCHECKED_CAST")
internal fun FeedItem(
    item: FeedItemUI,
    getMangaState: Function3<Manga, Composer, Int, State<*>>,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    selection: List<Manga>,
    composer: Composer,
    changed: Int,
) {
    // The content is cast to a two-argument function and called with the caller's composer and
    // changed flags, so the row composes into that composer's current position. getMangaState's
    // three-argument form is treated as a one-argument composable for the same reason.
    val content: @Composable () -> Unit = {
        MangaCardRow(item.results, getMangaState as @Composable (Manga) -> State<Manga>, onClickManga, onLongClickManga, selection)
    }
    (content as (Composer, Int) -> Unit)(composer, changed)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeedHeader(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    source: CatalogueSource? = null,
) {
    // The whole header column is one click target, with the long press handled separately from the
    // tap.
    Column(
        modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // The subtitle and the source line are drawn only when given. Both are dimmed with
        // secondaryItemAlpha so that the title stays the strongest text.
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall, modifier = Modifier.secondaryItemAlpha())
        // The source's icon and name, as the feed's title row shows them.
        if (source != null) Row(Modifier.secondaryItemAlpha(), verticalAlignment = Alignment.CenterVertically) {
            @Suppress("UNCHECKED_CAST")
            (FeedSourceTitleLambda(source, 1) as @Composable () -> Unit)()
        }
    }
}

/** The results of a listing as a row of cards; a manga in the library carries a mark, a selected one a check. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MangaCardRow(
    results: List<Manga>?,
    getMangaState: @Composable (Manga) -> State<Manga>,
    onClickManga: (Manga) -> Unit,
    onLongClickManga: (Manga) -> Unit,
    selection: List<Manga>,
) {
    when {
        // Null means the listing is not loaded yet, so a plain ellipsis is shown instead of the
        // empty message.
        results == null -> Text("…", Modifier.padding(16.dp))
        results.isEmpty() -> Text(stringResource(MR.strings.no_results_found), Modifier.padding(16.dp).secondaryItemAlpha())
        else -> LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cards are keyed by manga id, so when a row reorders, each card's state stays with
            // its manga.
            items(results, key = { it.id }) { m ->
                val manga by getMangaState(m)
                // Selection is matched by id rather than by equality, because the state's manga
                // may be a different copy from the one in the selection. For example, a manga with
                // id 5 is checked whatever its other fields hold.
                val selected = selection.any { it.id == manga.id }
                Card(
                    modifier = Modifier.width(112.dp).height(72.dp)
                        .combinedClickable(onClick = { onClickManga(manga) }, onLongClick = { onLongClickManga(manga) }),
                    colors = if (selected) CardDefaults.cardColors(MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors(),
                ) {
                    Box(Modifier.padding(8.dp)) {
                        Text(manga.title, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        Row(Modifier.align(Alignment.BottomEnd)) {
                            // The library mark and the check sit together at the bottom end. The
                            // library icon carries a content description; the check has none.
                            if (manga.favorite) Icon(Icons.Outlined.CollectionsBookmark, stringResource(MR.strings.in_library), Modifier.size(16.dp))
                            if (selected) Icon(Icons.Outlined.CheckCircle, null, Modifier.size(16.dp))
                        }
                    }
                }
            }
        }
    }
}

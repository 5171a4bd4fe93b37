/*
 * Composes the global feed, an installed extension's details, and one source's feed list, each as
 * a function that takes the composer and changed flags last. Each one starts a restart group under
 * its own fixed key and runs its body through composeIn inside that group. It then ends the group
 * and, when the runtime returns a scope, registers a ScreenRestartLambda holding the same
 * arguments, so the runtime can call the function again to recompose just that group.
 * ScreenRestartLambda picks the screen by which constructor overload the argument types select,
 * and its invoke calls back into these functions. The bodies cast their Function-typed parameters
 * back to typed callbacks before use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.browse.extension.details.ExtensionDetailsScreenModel
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen

// Screens in the compiled form that their restart lambda (ScreenRestartLambda) calls again:
// the composer and changed flags last, a restart group that re-runs the lambda.

/** The global feed: loading, empty, or its rows (FeedScreenKtExternalSyntheticLambda11 id 0). Restart id 0. */
fun FeedScreen(
    state: FeedScreenState, contentPadding: PaddingValues, onClickSavedSearch: Function2<*, *, *>,
    onClickSource: Function1<*, *>, onClickDelete: Function1<*, *>, onClickManga: Function1<*, *>, onLongClickManga: Function1<*, *>,
    selection: AbstractPersistentList<*>, onRefresh: Function0<*>, getMangaState: SourceFeedMangaStateLambda,
    composer: Composer, changed: Int,
) {
    // The fixed key gives this screen's group its identity; each screen uses a different key so
    // their groups stay apart.
    val c = composer.startRestartGroup(-1180329412)
    composeIn(c, 0) {
        // A null list means loading, an empty list shows the empty-feed text, and anything else
        // shows the rows.
        val items = state.items
        when {
            items == null -> LoadingScreen()
            items.isEmpty() -> Text(stringResource(MR.strings.feed_empty))
            else -> FeedScreenKtExternalSyntheticLambda11(
                contentPadding, state, onClickSavedSearch, onClickSource, onClickDelete, getMangaState, onClickManga, onLongClickManga, selection,
            ).invoke(currentComposer, 0)
        }
    }
    // When the runtime returns no scope there is nothing to restart; otherwise the restart lambda
    // is stored with the arguments in this order, which selects the id-0 constructor.
    c.endRestartGroup()?.updateScope(
        ScreenRestartLambda(
            state, contentPadding, onClickSavedSearch, onClickSource, onClickDelete, onClickManga, onLongClickManga, selection, onRefresh, getMangaState, changed,
        ) as (Composer, Int) -> Unit,
    )
}

/**
 * An installed extension: its header (SourceFeedScreenLambda12 classId 1) and its sources ([onClickSource]); [onClickUninstall] is
 * offered for a shared extension. The other callbacks of the compiled form are not used by this screen. Restart id 1.
 */
fun ExtensionDetailsScreen(
    navigateUp: Function0<*>, state: ExtensionDetailsScreenModel.State, onClickSource: Function1<*, *>, onClickUninstall: Function0<*>,
    action3: Function0<*>, action4: Function0<*>, action5: Function0<*>, action6: Function0<*>, action7: Function1<*, *>, action8: Function1<*, *>,
    composer: Composer, changed: Int,
) {
    val c = composer.startRestartGroup(-1645121012)
    composeIn(c, 0) {
        val extension = state.extension
        val context = LocalContext.current
        // The flag starts false and is passed to the header builder, which decides when it is
        // shown.
        val introShown = remember { mutableStateOf(false) }
        // The uninstall action appears only when isShared is true; a null extension gets no
        // actions.
        val actions = if (extension?.isShared == true) {
            persistentListOf(AppBar.Action(stringResource(MR.strings.ext_uninstall), Icons.Outlined.Delete, onClick = onClickUninstall as () -> Unit))
        } else {
            persistentListOf()
        }
        Scaffold(
            topBar = { AppBar(title = stringResource(MR.strings.label_extension_info), navigateUp = navigateUp as () -> Unit, actions = { AppBarActions(actions) }, scrollBehavior = it) },
        ) { padding ->
            extension ?: return@Scaffold
            ScrollbarLazyColumn(contentPadding = padding) {
                item(content = extensionDetailsHeader(extension, context, navigateUp, introShown))
                item { ExtensionHeader(stringResource(MR.strings.label_sources)) }
                // Rows are keyed by source id so they keep their identity when the list changes;
                // LazyColumn rejects duplicate keys with an exception.
                items(extension.sources, key = { it.id }) { source ->
                    TextPreferenceWidget(title = source.name, subtitle = source.id.toString(), onPreferenceClick = { (onClickSource as (Source) -> Unit)(source) })
                }
            }
        }
    }
    // These argument types select ScreenRestartLambda's id-1 constructor, which stores the values
    // in its own slot order.
    c.endRestartGroup()?.updateScope(
        ScreenRestartLambda(
            navigateUp, state, onClickSource, onClickUninstall, action3, action4, action5, action6, action7, action8, changed,
        ) as (Composer, Int) -> Unit,
    )
}

/** One source's feed list (BrowseItems' SourceFeedList). Restart id 2. */
fun SourceFeedList(
    items: ImmutableList<*>, paddingValues: PaddingValues, getMangaState: SourceFeedMangaStateLambda,
    onClickBrowse: Function0<*>, onClickLatest: Function0<*>, onClickFeed: Function1<*, *>, onLongClickFeed: Function1<*, *>,
    onClickManga: Function1<*, *>, onLongClickManga: Function1<*, *>, selection: AbstractPersistentList<*>,
    composer: Composer, changed: Int,
) {
    // This screen's own fixed group key, distinct from the other two screens.
    val c = composer.startRestartGroup(1520496215)
    composeIn(c, 0) {
        // This call passes ten arguments and no composer, so it resolves to the composable
        // SourceFeedList overload rather than to this function.
        SourceFeedList(
            items as ImmutableList<SourceFeedUI>, paddingValues, getMangaState as @Composable (Manga) -> State<Manga>,
            onClickBrowse as () -> Unit, onClickLatest as () -> Unit, onClickFeed as (SourceFeedUI) -> Unit, onLongClickFeed as (SourceFeedUI) -> Unit,
            onClickManga as (Manga) -> Unit, onLongClickManga as (Manga) -> Unit, selection as ImmutableList<Manga>,
        )
    }
    c.endRestartGroup()?.updateScope(
        ScreenRestartLambda(
            items, paddingValues, getMangaState, onClickBrowse, onClickLatest, onClickFeed, onLongClickFeed, onClickManga, onLongClickManga, selection, changed,
        ) as (Composer, Int) -> Unit,
    )
}

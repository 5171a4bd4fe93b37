@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.components.bulkSelectionActions
import eu.kanade.presentation.browse.components.bulkSelectionButton
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.components.AppBarLambda39
import eu.kanade.presentation.components.Body
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreenLambda28
import kotlinx.collections.immutable.ImmutableList
import kotlin.jvm.functions.Function0 as JFunction0
import kotlin.jvm.functions.Function1 as JFunction1
import kotlinx.collections.immutable.toPersistentList
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A source's feed in the compiled form its restart lambda (SourceFeedScreenLambda4) re-runs: the toolbar (title,
 * search field, bulk selection, web view, sort, add) over the feed rows, which crossfade in once loaded.
 */
fun SourceFeedScreen(
    name: String?, isLoading: Boolean, items: ImmutableList<*>?, hasFilters: Boolean,
    onFabClick: Function0<*>?, onClickBrowse: Function0<*>?, onClickLatest: Function0<*>?,
    onClickSavedSearch: Function1<*, *>?, onClickDelete: Function1<*, *>?, onClickManga: Function1<*, *>?, onClickSearch: Function1<*, *>?,
    searchQuery: String?, onSearchQueryChange: Function1<*, *>?, getMangaState: SourceFeedScreenLambda28?,
    navigateUp: Function0<*>?, onWebViewClick: Function0<*>?, onSourceSettingClick: Function0<*>?, onSortFeedClick: Function0<*>?,
    onAddFeedClick: Function0<*>?, onLongClickFeed: Function1<*, *>?, bulkFavoriteScreenModel: BulkFavoriteScreenModel?,
    composer: Composer, changed: Int,
) {
    val c = composer.startRestartGroup(1219342375)
    composeIn(c, 0) {
        val bulk = bulkFavoriteScreenModel!!
        val bulkState = bulk.state.collectAsState()
        Scaffold(
            topBar = { scrollBehavior ->
                Column {
                    SourceFeedScreenKt.SourceFeedToolbar(
                        name, searchQuery, onSearchQueryChange, scrollBehavior, onClickSearch, navigateUp, onWebViewClick,
                        onSourceSettingClick, onSortFeedClick, { bulk.toggleSelectionMode() }, onAddFeedClick, bulkState.value.isRunning,
                        currentComposer, 0,
                    )
                    if (bulkState.value.selectionMode) {
                        val shown = (items as List<SourceFeedUI>).flatMap { it.results.orEmpty() }.distinctBy { it.id }
                        AppBar(
                            title = null,
                            actionModeCounter = bulkState.value.selection.size.coerceAtLeast(1),
                            onCancelActionMode = bulk::toggleSelectionMode,
                            actionModeActions = { AppBarActions(bulkSelectionActions(bulk, shown)) },
                        )
                    }
                }
            },
        ) { padding ->
            Crossfade(targetState = isLoading, label = "source_feed", modifier = Modifier.padding(padding)) { loading ->
                sourceFeedContent(
                    items as ImmutableList<SourceFeedUI>,
                    PaddingValues(),
                    getMangaState as @androidx.compose.runtime.Composable (Manga) -> State<Manga>,
                    onClickBrowse as () -> Unit,
                    onClickLatest as () -> Unit,
                    onClickSavedSearch as (SourceFeedUI) -> Unit,
                    onLongClickFeed as (SourceFeedUI) -> Unit,
                    onClickManga as (Manga) -> Unit,
                    { manga: Manga ->
                        if (!bulk.state.value.selectionMode) bulk.toggleSelectionMode()
                        bulk.toggleSelection(manga)
                    },
                    bulkState,
                )(loading)
            }
        }
    }
    c.endRestartGroup()?.updateScope(
        SourceFeedScreenLambda4(
            name, isLoading, items, hasFilters, onFabClick, onClickBrowse, onClickLatest, onClickSavedSearch, onClickDelete,
            onClickManga, onClickSearch, searchQuery, onSearchQueryChange, getMangaState, navigateUp, onWebViewClick,
            onSourceSettingClick, onSortFeedClick, onAddFeedClick, onLongClickFeed, bulkFavoriteScreenModel, changed,
        ) as (Composer, Int) -> Unit,
    )
}

object SourceFeedScreenKt {

    /** The source feed's top bar, then its search field; each action shows only when it is given. */
    fun SourceFeedToolbar(
        title: String?, searchQuery: String?, onSearchQueryChange: Any?, scrollBehavior: TopAppBarScrollBehavior?,
        onClickSearch: Any?, navigateUp: Any?, onWebViewClick: Any?, onSourceSettingClick: Any?,
        onSortFeedClick: Any?, toggleSelectionMode: Any?, onAddFeedClick: Any?, isRunning: Boolean,
        composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1858040115)
        composeIn(c, 0) {
            val navigateUp = navigateUp as (() -> Unit)?
            val onWebViewClick = onWebViewClick as (() -> Unit)?
            val onSourceSettingClick = onSourceSettingClick as (() -> Unit)?
            val onSortFeedClick = onSortFeedClick as (() -> Unit)?
            val toggleSelectionMode = toggleSelectionMode as (() -> Unit)?
            val onAddFeedClick = onAddFeedClick as (() -> Unit)?
            val actions = listOfNotNull(
                toggleSelectionMode?.let { bulkSelectionButton(isRunning) { it() } },
                onWebViewClick?.let { AppBar.Action(stringResource(MR.strings.action_web_view), Icons.Outlined.Public, onClick = { it() }) },
                onAddFeedClick?.let { AppBar.Action(stringResource(MR.strings.feed_add), Icons.Outlined.Add, onClick = { it() }) },
                onSortFeedClick?.let { AppBar.OverflowAction(stringResource(KMR.strings.action_sort_feed)) { it() } },
                onSourceSettingClick?.let { AppBar.OverflowAction(stringResource(MR.strings.label_settings)) { it() } },
            ).toPersistentList()
            Column {
                AppBar(title = title, navigateUp = navigateUp?.let { { it() } }, actions = { AppBarActions(actions) }, scrollBehavior = scrollBehavior)
                OutlinedTextField(
                    value = searchQuery.orEmpty(),
                    onValueChange = { (onSearchQueryChange as (String?) -> Unit)(it) },
                    placeholder = { AppBarLambda39(null, 2).Body() },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { (onClickSearch as (String) -> Unit)(searchQuery.orEmpty()) }),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                )
            }
        }
        c.endRestartGroup()?.updateScope(
            SourceFeedScreenLambda13(
                title, searchQuery, onSearchQueryChange as JFunction1<*, *>?, scrollBehavior, onClickSearch as JFunction1<*, *>?,
                navigateUp as JFunction0<*>?, onWebViewClick as JFunction0<*>?, onSourceSettingClick as JFunction0<*>?,
                onSortFeedClick as JFunction0<*>?, toggleSelectionMode as JFunction0<*>?, onAddFeedClick as JFunction0<*>?, isRunning, changed,
            ) as (Composer, Int) -> Unit,
        )
    }
}

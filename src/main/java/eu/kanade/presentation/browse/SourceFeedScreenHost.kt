/*
 * Draws a source's feed screen and its toolbar in the composer-last form. Each one runs inside a
 * restart group whose scope is given a restart lambda holding all its arguments, so the runtime
 * can redraw either on its own. SourceFeedScreen collects the bulk-favorite model's state once and
 * shares it: the toolbar reads isRunning, the selection bar shows while selectionMode is set, and
 * the crossfade content gets the state plus a long-click that enters selection mode.
 * SourceFeedToolbar wires its search field's IME search action to FeedScreenAction, using the
 * focus owner and keyboard controller read from the composition.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.components.bulkSelectionActions
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.components.AppBarLambda39
import eu.kanade.presentation.components.Body
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import kotlinx.collections.immutable.ImmutableList
import kotlin.jvm.functions.Function0 as JFunction0
import kotlin.jvm.functions.Function1 as JFunction1
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A source's feed in the compiled form its restart lambda (SourceFeedScreenRestartLambda) re-runs: the toolbar (title,
 * search field, bulk selection, web view, incognito, sort, settings) over the feed rows, which crossfade in once
 * loaded (SourceFeedScreenLambda3 classId 0), and a button that adds a feed.
 */
fun SourceFeedScreen(
    name: String?, isLoading: Boolean, items: ImmutableList<*>?, hasFilters: Boolean,
    onFabClick: Function0<*>?, onClickBrowse: Function0<*>?, onClickLatest: Function0<*>?,
    onClickSavedSearch: Function1<*, *>?, onClickDelete: Function1<*, *>?, onClickManga: Function1<*, *>?, onClickSearch: Function1<*, *>?,
    searchQuery: String?, onSearchQueryChange: Function1<*, *>?, getMangaState: SourceFeedMangaStateLambda?,
    navigateUp: Function0<*>?, onWebViewClick: Function0<*>?, onSourceSettingClick: Function0<*>?, onSortFeedClick: Function0<*>?,
    onIncognitoClick: Function0<*>?, onLongClickFeed: Function1<*, *>?, bulkFavoriteScreenModel: BulkFavoriteScreenModel?,
    composer: Composer, changed: Int,
) {
    val c = composer.startRestartGroup(1219342375)
    composeIn(c, 0) {
        // The model is required: a null bulkFavoriteScreenModel throws here, before anything is
        // drawn.
        val bulk = bulkFavoriteScreenModel!!
        // Collecting the model's state here makes this scope redraw whenever it changes, which
        // toggles the selection bar and updates the toolbar's running flag.
        val bulkState = bulk.state.collectAsState()
        Scaffold(
            topBar = { scrollBehavior ->
                Column {
                    SourceFeedScreenKt.SourceFeedToolbar(
                        name, searchQuery, onSearchQueryChange, scrollBehavior, onClickSearch, navigateUp, onWebViewClick,
                        onSourceSettingClick, onSortFeedClick, { bulk.toggleSelectionMode() }, onIncognitoClick, bulkState.value.isRunning,
                        currentComposer, 0,
                    )
                    // The selection bar stacks under the toolbar only while selection mode is on.
                    // Its counter is coerced to at least 1, so an empty selection still reads 1.
                    if (bulkState.value.selectionMode) {
                        // Select all and invert act on every manga shown across all feed rows.
                        // Rows without results add nothing, and a manga that appears in two rows
                        // is kept once by id. items must be a List of SourceFeedUI, or the cast
                        // throws.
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
            floatingActionButton = {
                FloatingActionButton(onClick = { onFabClick?.invoke() }) { Icon(Icons.Outlined.Add, stringResource(MR.strings.feed_add)) }
            },
            content = SourceFeedScreenLambda3(
                isLoading, items, getMangaState, onClickBrowse, onClickLatest, onClickSavedSearch, onLongClickFeed, onClickManga,
                { manga: Manga ->
                    if (!bulk.state.value.selectionMode) bulk.toggleSelectionMode()
                    // The model's current state is read here rather than the collected one.
                    // Selection mode is switched on first if it is off, and then the manga is
                    // toggled, so the first long-click both enters the mode and selects that
                    // manga.
                    bulk.toggleSelection(manga)
                },
                bulkState.let { it as MutableState<*> },
            ) as @androidx.compose.runtime.Composable (PaddingValues) -> Unit,
        )
    }
    // When there is a scope to restart, it is given a restart lambda holding every argument in
    // parameter order, including hasFilters and onClickDelete, which this body does not read.
    c.endRestartGroup()?.updateScope(
        SourceFeedScreenRestartLambda(
            name, isLoading, items, hasFilters, onFabClick, onClickBrowse, onClickLatest, onClickSavedSearch, onClickDelete,
            onClickManga, onClickSearch, searchQuery, onSearchQueryChange, getMangaState, navigateUp, onWebViewClick,
            onSourceSettingClick, onSortFeedClick, onIncognitoClick, onLongClickFeed, bulkFavoriteScreenModel, changed,
        ) as (Composer, Int) -> Unit,
    )
}

object SourceFeedScreenKt {

    /** The source feed's top bar (its actions: the app's SourceFeedScreenLambda12 classId 0), then its search field. */
    fun SourceFeedToolbar(
        title: String?, searchQuery: String?, onSearchQueryChange: Any?, scrollBehavior: TopAppBarScrollBehavior?,
        onClickSearch: Any?, navigateUp: Any?, onWebViewClick: Any?, onSourceSettingClick: Any?,
        onSortFeedClick: Any?, toggleSelectionMode: Any?, onIncognitoClick: Any?, isRunning: Boolean,
        composer: Composer, changed: Int,
    ) {
        // All arguments arrive untyped and are cast where they are used, so a callback of the
        // wrong shape only fails when it is called.
        val c = composer.startRestartGroup(-1858040115)
        composeIn(c, 0) {
            // A null navigateUp stays null, and the app bar then gets no up action.
            val navigateUp = navigateUp as (() -> Unit)?
            val actions = SourceFeedScreenLambda12(
                isRunning, toggleSelectionMode as JFunction0<*>?, onWebViewClick as JFunction0<*>?, onIncognitoClick as JFunction0<*>?,
                onSortFeedClick as JFunction0<*>?, onSourceSettingClick as JFunction0<*>?,
            ) as @Composable RowScope.() -> Unit
            // The focus manager must be a FocusOwner, or this cast throws. The keyboard controller
            // is taken only if it is a DelegatingSoftwareKeyboardController and is null otherwise.
            // Both are captured now for the search action.
            val focusOwner = LocalFocusManager.current as FocusOwner
            val keyboard = LocalSoftwareKeyboardController.current as? DelegatingSoftwareKeyboardController
            Column {
                AppBar(title = title, navigateUp = navigateUp?.let { { it() } }, actions = actions, scrollBehavior = scrollBehavior)
                // A null searchQuery shows as an empty field, and each edit goes to
                // onSearchQueryChange. The field only shows the value passed in, so typing has no
                // visible effect unless the caller updates searchQuery.
                OutlinedTextField(
                    value = searchQuery.orEmpty(),
                    onValueChange = { (onSearchQueryChange as (String?) -> Unit)(it) },
                    placeholder = { AppBarLambda39(null, 2).Body() },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { FeedScreenAction(6, searchQuery.orEmpty(), onClickSearch, focusOwner, keyboard).invoke() }),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                )
            }
        }
        // The arguments are recast to Java function types for the restart lambda, which replays
        // this call with the same values in the same order.
        c.endRestartGroup()?.updateScope(
            SourceFeedToolbarRestartLambda(
                title, searchQuery, onSearchQueryChange as JFunction1<*, *>?, scrollBehavior, onClickSearch as JFunction1<*, *>?,
                navigateUp as JFunction0<*>?, onWebViewClick as JFunction0<*>?, onSourceSettingClick as JFunction0<*>?,
                onSortFeedClick as JFunction0<*>?, toggleSelectionMode as JFunction0<*>?, onIncognitoClick as JFunction0<*>?, isRunning, changed,
            ) as (Composer, Int) -> Unit,
        )
    }
}

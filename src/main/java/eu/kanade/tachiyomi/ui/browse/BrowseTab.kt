/*
 * Draws the Browse screen as three tabs (sources, feed and extensions), with app-bar actions that
 * depend on the chosen tab. The feed and extensions screen models are created every time the
 * screen composes, whatever the tab, so they keep their state while the user switches tabs, and
 * the extensions model starts its refresh at once. The sources tab reads SourceManager's flow
 * directly. The file also holds a helper that opens a manga and one that follows a manga row in
 * the database.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Sort
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionFilterScreen
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreen
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel
import eu.kanade.tachiyomi.ui.browse.extension.repos.ExtensionReposScreen
import eu.kanade.tachiyomi.ui.browse.feed.FeedOrderScreen
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreen
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.i18n.kmk.KMR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import eu.kanade.presentation.components.AppBarLambda11
import eu.kanade.presentation.components.Body
import eu.kanade.presentation.components.TabContent
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The Browse entry of the navigation: the sources, the global feed and the extensions, as tabs. */
class BrowseTab : Screen() {

    /**
     * Re-runs whenever the tab index changes, rebuilding both the action list and the body for
     * that index.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberSaveable keeps the chosen tab across configuration changes; 0 is sources, 1 is
        // feed, 2 is extensions.
        val tab = rememberSaveable { mutableIntStateOf(0) }
        // The tags tell this screen's two models apart; because both are made here rather than
        // inside their tabs, leaving a tab does not discard its model.
        val feedModel = rememberScreenModel(tag = "feed") { FeedScreenModel() }
        val extensionsModel = rememberScreenModel(tag = "extensions") { ExtensionsScreenModel() }
        // Only the feed and extensions tabs get actions; the sources tab gets an empty list, so
        // the bar shows none.
        val actions = when (tab.intValue) {
            // Feed actions: add opens the model's dialog, and sort pushes the ordering screen.
            1 -> persistentListOf(
                AppBar.Action(stringResource(MR.strings.feed_add), Icons.Outlined.Add, onClick = feedModel::openAddDialog),
                AppBar.Action(stringResource(KMR.strings.action_sort_feed), Icons.Outlined.Sort, onClick = { navigator.push(FeedOrderScreen()) }),
            )
            // Extension actions: refresh asks the repositories again, filter chooses the shown
            // languages, and the third opens the repository list.
            2 -> persistentListOf(
                AppBar.Action(stringResource(MR.strings.action_refresh), Icons.Outlined.Refresh, onClick = extensionsModel::findAvailableExtensions),
                AppBar.Action(stringResource(MR.strings.action_filter), Icons.Outlined.FilterList, onClick = { navigator.push(ExtensionFilterScreen()) }),
                AppBar.Action(stringResource(MR.strings.label_extension_repos), Icons.Outlined.Storage, onClick = { navigator.push(ExtensionReposScreen()) }),
            )
            else -> persistentListOf()
        }
        Scaffold(
            topBar = {
                AppBar(title = stringResource(MR.strings.browse), navigateUp = navigator::pop, actions = { AppBarActions(actions) }, scrollBehavior = it)
            },
        ) { padding ->
            Column(Modifier.padding(padding)) {
                // The titles are listed in the same order as the indexes the body switches on, so
                // a title's position is its tab index.
                PrimaryTabRow(selectedTabIndex = tab.intValue) {
                    listOf(MR.strings.label_sources, MR.strings.label_feed, MR.strings.label_extensions).forEachIndexed { i, title ->
                        Tab(selected = tab.intValue == i, onClick = { tab.intValue = i }, text = { AppBarLambda11(TabContent(title), 6).Body() })
                    }
                }
                // Any index other than 0 and 1 shows the extensions, so every saved value still
                // draws a tab.
                when (tab.intValue) {
                    0 -> SourcesList(navigator)
                    // Long clicks do nothing and the selection is always empty, so the feed has no
                    // bulk selection here.
                    1 -> FeedScreen(feedModel, onClickManga = { openManga(navigator, it) }, onLongClickManga = {}, selection = emptyList())
                    else -> ExtensionsScreen(extensionsModel, navigator)
                }
            }
        }
    }
}

/**
 * Lists every registered source, catalogue or not; collectAsState recomposes it when a source is
 * registered, and a click opens that source's feed.
 */
@Composable
private fun SourcesList(navigator: Navigator) {
    // remember looks the manager up once while this stays composed, not on each recomposition.
    val sourceManager = remember { Injekt.get<SourceManager>() }
    val sources by sourceManager.catalogueSources.collectAsState()
    ScrollbarLazyColumn {
        // Sorting by name gives an order that does not depend on registration order; keys are
        // source ids, which register keeps unique.
        items(sources.sortedBy { it.name }, key = { it.id }) { source ->
            TextPreferenceWidget(title = source.name, subtitle = source.lang, onPreferenceClick = { navigator.push(SourceFeedScreen(source.id)) })
        }
    }
}

/** Opens a manga of a listing. */
fun openManga(navigator: Navigator, manga: Manga) = navigator.push(eu.kanade.tachiyomi.ui.manga.MangaScreen(manga.id))

/** The manga's row as the database holds it now, so its library flag follows changes. */
val getMangaState: @Composable (Manga) -> State<Manga> = { manga ->
    val repository = remember { Injekt.get<MangaRepository>() }
    remember(manga.id) { repository.subscribeMangaById(manga.id) }.collectAsState(manga)
}

/**
 * Exposes getMangaState as a plain Function3 of the manga, the Composer and an Int, through an
 * unchecked cast. Inside it, remember(manga.id) keeps one subscription per id, and the passed
 * manga is the value until the database emits.
 */
@Suppress("UNCHECKED_CAST")
fun mangaState() = getMangaState as Function3<Manga, Composer, Int, State<*>>

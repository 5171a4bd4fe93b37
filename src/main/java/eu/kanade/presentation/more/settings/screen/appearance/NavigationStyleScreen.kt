/*
 * Lets the user rearrange navigation tabs among the navbar, more and disabled sections by dragging
 * rows in one list. The stored layout string is parsed into a flat list where each section header
 * is followed by its tabs. That list is copied into mutable state, which the drag callback
 * reorders in place. When a drag ends, the list is walked top to bottom: each tab takes the
 * section of the nearest header above it, and the result is written back to the layout preference.
 * That write changes the observed string, which rebuilds the list and resyncs the local state.
 */
package eu.kanade.presentation.more.settings.screen.appearance

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.NavSection
import eu.kanade.domain.ui.model.NavTabEntry
import eu.kanade.domain.ui.model.NavTabLayout
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class NavigationStyleScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The remember call keeps the Injekt lookup from repeating on every recomposition.
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val coroutineScope = rememberCoroutineScope()

        val navTabLayoutPref = uiPreferences.navTabLayout()
        // Collected as state so that any change to the stored layout, including this screen's own
        // save, recomposes and rebuilds initialItems.
        val navTabLayoutString by navTabLayoutPref.collectAsState()

        val navStartScreenPref = uiPreferences.navStartScreen()

        // Keys are the tab keys stored in the layout. A key with no entry here is shown by its raw
        // key, through the elvis fallback below.
        val tabLabels = mapOf(
            "Library" to stringResource(MR.strings.label_library),
            "Updates" to stringResource(MR.strings.label_recent_updates),
            "History" to stringResource(MR.strings.label_recent_manga),
            "Browse" to stringResource(MR.strings.browse),
            "Dictionary" to stringResource(MR.strings.label_dictionary),
            "Novels" to stringResource(MR.strings.label_novels),
        )

        // Resolved here because stringResource is composable and cannot be called inside
        // remember's calculation lambda.
        val navbarHeader = stringResource(SYMR.strings.pref_nav_section_navbar)
        val moreHeader = stringResource(SYMR.strings.pref_nav_section_more)
        val disabledHeader = stringResource(SYMR.strings.pref_nav_section_disabled)

        // Build initial flat list: headers + tab entries
        val initialItems = remember(navTabLayoutString) {
            // Headers are added in a fixed order (NAVBAR, MORE, DISABLED), even for empty
            // sections, so every tab starts below its own header. For example,
            // "NAVBAR:Library,MORE:Browse" gives [NAVBAR header, Library, MORE header, Browse,
            // DISABLED header].
            buildList {
                val layout = NavTabLayout.parse(navTabLayoutString)

                add(NavListItem.Header(NavSection.NAVBAR, navbarHeader))
                layout.entries
                    .filter { it.section == NavSection.NAVBAR }
                    .forEach { entry ->
                        add(
                            NavListItem.TabEntry(
                                key = entry.key,
                                label = tabLabels[entry.key] ?: entry.key,
                                icon = getTabIcon(entry.key),
                            ),
                        )
                    }

                add(NavListItem.Header(NavSection.MORE, moreHeader))
                layout.entries
                    .filter { it.section == NavSection.MORE }
                    .forEach { entry ->
                        add(
                            NavListItem.TabEntry(
                                key = entry.key,
                                label = tabLabels[entry.key] ?: entry.key,
                                icon = getTabIcon(entry.key),
                            ),
                        )
                    }

                add(NavListItem.Header(NavSection.DISABLED, disabledHeader))
                layout.entries
                    .filter { it.section == NavSection.DISABLED }
                    .forEach { entry ->
                        add(
                            NavListItem.TabEntry(
                                key = entry.key,
                                label = tabLabels[entry.key] ?: entry.key,
                                icon = getTabIcon(entry.key),
                            ),
                        )
                    }
            }
        }

        // No key is passed, so the same SnapshotStateList survives recompositions and stays the
        // one list the drag callback and save effect work on. Its contents can go stale after a
        // preference change, which the effect below corrects.
        val items = remember { initialItems.toMutableStateList() }

        // Sync local state when preferences change
        LaunchedEffect(initialItems) {
            // Contents are replaced in place rather than swapping the list, so the references held
            // by the reorder callback and save effect stay valid.
            items.clear()
            items.addAll(initialItems)
        }

        val lazyListState = rememberLazyListState()
        val reorderableState = rememberReorderableLazyListState(
            lazyListState = lazyListState,
        ) { from, to ->
            if (from.index in items.indices && to.index in items.indices) {
                // Moves with an index outside the list are ignored. The move is
                // remove-then-insert: moving index 1 to 3 in [H, A, B, C] removes A to give [H, B,
                // C], then inserts it at 3, giving [H, B, C, A]. Headers are reorderable too, so
                // dragging one changes which section the tabs below it fall into.
                items.apply { add(to.index, removeAt(from.index)) }
            }
        }

        // Save to preferences when drag ends
        LaunchedEffect(reorderableState) {
            // drop(1) skips the value read when collection starts, so opening the screen saves
            // nothing. collectLatest cancels any unfinished handling when a newer drag state
            // arrives.
            snapshotFlow { reorderableState.isAnyItemDragging }
                .drop(1)
                .collectLatest { isDragging ->
                    if (!isDragging) {
                        // Reconstruct layout from items
                        var currentSection = NavSection.NAVBAR
                        val entries = mutableListOf<NavTabEntry>()
                        // Tabs placed above the first header, for example after a header is
                        // dragged below them, fall into NAVBAR through the initial value of
                        // currentSection.
                        for (item in items) {
                            when (item) {
                                is NavListItem.Header -> {
                                    currentSection = item.section
                                }
                                is NavListItem.TabEntry -> {
                                    entries.add(NavTabEntry(currentSection, item.key))
                                }
                            }
                        }
                        val newLayout = NavTabLayout(entries)
                        // Serialized as comma-separated "section:key" pairs, using each section's
                        // string form, in the list's current order.
                        val newValue = newLayout.entries.joinToString(",") { "${it.section}:${it.key}" }
                        // This write changes navTabLayoutString, so the list is rebuilt and the
                        // sync effect resets items. If a header was dragged, the headers return to
                        // their fixed order, with each tab under the section it was saved into.
                        navTabLayoutPref.set(newValue)

                        // If the start screen tab is no longer in the navbar, reset it
                        val navbarKeys = newLayout.getKeysForSection(NavSection.NAVBAR)
                        val currentStart = navStartScreenPref.get()
                        // The start screen is reset only when it has left the navbar and the
                        // navbar still has a tab. An empty navbar leaves the start screen
                        // unchanged.
                        if (currentStart !in navbarKeys && navbarKeys.isNotEmpty()) {
                            navStartScreenPref.set(navbarKeys.first())
                        }
                    }
                }
        }

        Scaffold(
            topBar = { scrollBehavior ->
                AppBar(
                    title = stringResource(SYMR.strings.pref_section_navigation_settings),
                    navigateUp = navigator::pop,
                    scrollBehavior = scrollBehavior,
                )
            },
        ) { paddingValues ->
            LazyColumn(
                state = lazyListState,
                contentPadding = PaddingValues(MaterialTheme.padding.small),
                modifier = Modifier.padding(paddingValues),
            ) {
                // These keys must match the ones passed to ReorderableItem below. The reorder
                // state uses them to identify which row is being dragged.
                itemsIndexed(
                    items = items,
                    key = { index, item ->
                        when (item) {
                            is NavListItem.Header -> "header_${item.section.name}"
                            is NavListItem.TabEntry -> "tab_${item.key}"
                        }
                    },
                    contentType = { _, _ -> null },
                ) { index, item ->
                    when (item) {
                        is NavListItem.Header -> {
                            ReorderableItem(reorderableState, "header_${item.section.name}") {
                                SectionHeader(title = item.title)
                            }
                        }
                        is NavListItem.TabEntry -> {
                            ReorderableItem(reorderableState, "tab_${item.key}") {
                                // animateItem animates the other rows sliding into place as the
                                // dragged row moves past them.
                                DraggableNavTabListItem(
                                    item = item,
                                    modifier = Modifier.animateItem(),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows the favourite manga as a list or a grid chosen by the display-mode preference, with the
 * column count taken from the preference for the current orientation. Selection lives in a
 * remembered set of manga ids. A long press toggles a manga, and while anything is selected a tap
 * toggles too instead of opening the manga. The app bar gets the selection count and a menu that
 * migrates, unfavourites or merges the selected manga and then clears the selection. The refresh
 * action starts the library updater and is disabled while the updater runs.
 */
package eu.kanade.tachiyomi.ui.library

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.outlined.MoreVert
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.tachiyomi.data.library.LibraryUpdater
import kotlinx.collections.immutable.persistentListOf
import eu.kanade.presentation.util.Screen
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The Library entry: the library's manga in the display mode of [LibraryPreferences]; a manga opens its screen, a long
 * press selects it for the selection menu; the bar updates the library.
 */
class LibraryTab : Screen() {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val preferences = remember { Injekt.get<LibraryPreferences>() }
        // Reading these preferences as state recomposes the screen when the display mode or column
        // count changes elsewhere.
        val displayMode by preferences.displayMode().collectAsState()
        val landscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A rotation changes LocalConfiguration and so switches to the other orientation's column
        // preference.
        val columns by (if (landscape) preferences.landscapeColumns() else preferences.portraitColumns()).collectAsState()
        // The favourites flow is remembered once; collecting it with an initial null lets the
        // content tell loading apart from an empty library.
        val library by remember { Injekt.get<MangaRepository>().getFavorites() }.collectAsState(null)
        // Holds manga ids rather than Manga objects, so the selection still matches after the
        // favourites list re-emits new objects.
        val selection = remember { mutableStateOf(emptySet<Long>()) }
        // Toggles by id: with {1, 2} selected, toggling manga 2 gives {1}, and toggling manga 3
        // gives {1, 2, 3}.
        val toggle = { manga: Manga -> selection.value = selection.value.let { if (manga.id in it) it - manga.id else it + manga.id } }
        val updater = remember { Injekt.get<LibraryUpdater>() }
        val updating by updater.running.collectAsState()
        // enabled follows the updater's running flag, so the action cannot start a second update
        // while one runs.
        val update = AppBar.Action(stringResource(MR.strings.action_update_library), Icons.Outlined.Refresh, onClick = updater::start, enabled = !updating)
        // The selection menu gets the loaded favourites filtered to the selected ids, so a
        // selected manga that has left the favourites is not passed on.
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(MR.strings.label_library),
                    navigateUp = navigator::pop,
                    actionModeCounter = selection.value.size,
                    onCancelActionMode = { selection.value = emptySet() },
                    actionModeActions = {
                        LibrarySelectionMenu(navigator, library.orEmpty().filter { it.id in selection.value }) { selection.value = emptySet() }
                    },
                    actions = { AppBarActions(persistentListOf(update)) },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            val mangas = library ?: return@Scaffold LoadingScreen(Modifier.padding(padding))
            // With no selection, a tap opens the manga; once anything is selected, taps add or
            // remove items instead.
            val onClick = { manga: Manga -> if (selection.value.isEmpty()) navigator.openManga(manga.id) else toggle(manga) }
            // Read here because colorScheme can only be read in composition, and the modifier
            // lambda below is not composable.
            val selectedColor = MaterialTheme.colorScheme.primaryContainer
            // Builds each item's tap and long-press handling and its highlight; selected items get
            // the primary-container background.
            val selectable = { manga: Manga ->
                Modifier.combinedClickable(onLongClick = { toggle(manga) }) { onClick(manga) }
                    .then(if (manga.id in selection.value) Modifier.background(selectedColor) else Modifier)
            }
            // List mode draws rows and returns; every other display mode falls through to the
            // grid.
            if (displayMode == LibraryDisplayMode.List) {
                ScrollbarLazyColumn(contentPadding = padding) {
                    // Keying by id keeps each item's state attached to the same manga when the
                    // list changes.
                    items(mangas, key = { it.id }) { manga ->
                        Row(Modifier.fillMaxWidth().then(selectable(manga)).padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            AsyncImage(manga.thumbnailUrl, null, Modifier.size(40.dp), contentScale = ContentScale.Crop)
                            Text(manga.title, Modifier.padding(start = 16.dp), style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                return@Scaffold
            }
            // A stored column count of 0 means adaptive columns at least 128dp wide; for example,
            // a 400dp wide grid gives 3 columns. Any other value fixes the count.
            LazyVerticalGrid(
                columns = if (columns == 0) GridCells.Adaptive(128.dp) else GridCells.Fixed(columns),
                contentPadding = padding,
            ) {
                items(mangas, key = { it.id }) { manga ->
                    Column(selectable(manga).padding(4.dp)) {
                        // Panorama grids use wide 16:9 covers, while the other grid modes use 2:3
                        // portrait covers.
                        val ratio = if (displayMode == LibraryDisplayMode.ComfortableGridPanorama) 16f / 9f else 2f / 3f
                        Box(Modifier.fillMaxWidth().aspectRatio(ratio), contentAlignment = Alignment.BottomStart) {
                            AsyncImage(manga.thumbnailUrl, null, Modifier.fillMaxWidth().aspectRatio(ratio), contentScale = ContentScale.Crop)
                            // The compact grid overlays the title in white at the cover's bottom
                            // start; the other grid modes put the title below the cover instead.
                            if (displayMode == LibraryDisplayMode.CompactGrid) {
                                Text(manga.title, Modifier.padding(8.dp), color = Color.White, maxLines = 2, style = MaterialTheme.typography.titleSmall)
                            }
                        }
                        if (displayMode != LibraryDisplayMode.CompactGrid) {
                            Text(manga.title, Modifier.padding(4.dp), maxLines = 2, style = MaterialTheme.typography.titleSmall)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The selection's menu (SourceFeedScreenLambda3 classId 1): migrate the selected manga to other
 * sources, take them out of the library, or merge two or more into one entry; [onDone] ends the selection.
 */
@Composable
private fun LibrarySelectionMenu(navigator: cafe.adriel.voyager.navigator.Navigator, selected: List<Manga>, onDone: () -> Unit) {
    // Open state is local to this menu, and each action closes it before doing its work.
    val expanded = remember { mutableStateOf(false) }
    // The selection ends with the tap, which takes this menu and its scope away: the change runs on regardless.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Migrate, remove and merge go in as the fourth to sixth arguments; the result is cast to a
    // ColumnScope composable and drawn as the dropdown's content.
    val menu = eu.kanade.presentation.browse.SourceFeedScreenLambda3(
        false,
        null as Function1<*, *>?,
        null,
        { expanded.value = false; navigator.push(mihon.feature.migration.list.MigrationListScreen(selected.map { it.id })); onDone() },
        {
            expanded.value = false
            // Each selected manga is unfavourited in turn through the repository; NonCancellable
            // keeps the loop going after onDone removes this composable.
            scope.launch(NonCancellable) { selected.forEach { Injekt.get<MangaRepository>().setFavorite(it, false) } }
            onDone()
        },
        {
            expanded.value = false
            // A merge needs at least two manga; with one selected nothing is merged, but the
            // selection still ends.
            if (selected.size > 1) scope.launch(NonCancellable) { Injekt.get<tachiyomi.data.manga.MergedMangaRepository>().merge(selected) }
            onDone()
        },
        null, null, null, null,
    ) as @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit
    // The Box anchors the dropdown to the overflow button.
    androidx.compose.foundation.layout.Box {
        androidx.compose.material3.IconButton(onClick = { expanded.value = true }) {
            androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Outlined.MoreVert, androidx.compose.ui.res.stringResource(app.solvitia.R.string.selection_menu))
        }
        // The menu is drawn inside the DropdownMenu's ColumnScope, which is the receiver the cast
        // above gives it.
        androidx.compose.material3.DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) { menu() }
    }
}

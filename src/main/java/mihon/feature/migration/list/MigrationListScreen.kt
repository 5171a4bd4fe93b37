/*
 * Lists manga to migrate beside the match each one gets and migrates them after a confirmation.
 * The screen model loads the manga, marks every row searching and searches them one at a time.
 * Tapping a row opens that manga's migration search, whose pick returns through matchOverride into
 * useMatch. The done action stays hidden while any row is searching.
 */
package mihon.feature.migration.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.dorrotix.chimareader.ui.reader.ReaderScreenLambda6
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.SourceManager
import eu.kanade.tachiyomi.ui.browse.migration.MigrateManga
import eu.kanade.tachiyomi.ui.browse.migration.search.MigrateSearchScreen
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString

/**
 * The migration of several manga ([mangaIds]): each with the match found on another source (the first result with
 * its title) or the one picked by hand in its migration search, which hands back [matchOverride] (manga id, chosen
 * manga id). The done action asks (MigrationMangaDialog) and migrates those with a match.
 */
class MigrationListScreen(private val mangaIds: List<Long>) : Screen() {
    /**
     * Holds at most one pending pick; Content hands it to the model and then clears it.
     */
    var matchOverride: Pair<Long, Long>? = null

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { MigrationListScreenModel(mangaIds) }
        val state by model.state.collectAsState()
        val scope = rememberCoroutineScope()
        val confirm = remember { mutableStateOf(false) }
        // Runs when a composition sees a different matchOverride; clearing it after use applies
        // each pick once, and a null key does nothing.
        LaunchedEffect(matchOverride) {
            matchOverride?.let { model.useMatch(it.first, it.second) }
            matchOverride = null
        }
        val sources = remember { Injekt.get<SourceManager>() }
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(R.string.migration_list_title),
                    navigateUp = navigator::pop,
                    actions = {
                        if (!state.searching) {
                            IconButton(onClick = { confirm.value = true }) { Icon(Icons.Outlined.Done, mrString(MR.strings.migrate)) }
                        }
                    },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            LazyColumn(contentPadding = padding) {
                items(state.items, key = { it.manga.id }) { item ->
                    val match = item.match
                    // The headline is the title and the source name; a source the SourceManager
                    // does not know leaves empty parentheses.
                    ListItem(
                        headlineContent = { Text("${item.manga.title} (${sources.get(item.manga.source)?.name.orEmpty()})") },
                        supportingContent = {
                            when {
                                // A match always shows; with no match, the no-match text appears
                                // only after the row's search has ended, and nothing shows before
                                // that.
                                match != null -> Text("→ ${match.title} (${sources.get(match.source)?.name.orEmpty()})")
                                !item.searching -> Text(stringResource(R.string.migration_no_match))
                            }
                        },
                        modifier = Modifier.clickable { navigator.push(MigrateSearchScreen(item.manga.id)) },
                    )
                }
            }
        }
        if (confirm.value) {
            val dismiss = { confirm.value = false }
            // The screen pops only after migrateAll returns; the trailing Unit makes the lambda
            // return Unit rather than the launched Job.
            val migrate = { scope.launch { model.migrateAll(); navigator.pop() }; Unit }
            // Passes the row count and the count of rows with no match: 5 rows with 2 unmatched
            // leave 3 to migrate.
            ReaderScreenLambda6(dismiss, false, state.items.size, state.items.count { it.match == null }, migrate, 2)(currentComposer, 0)
        }
    }
}

class MigrationListScreenModel(
    mangaIds: List<Long>,
    private val migrateManga: MigrateManga = MigrateManga(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<MigrationListScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            // Ids that no longer resolve to a manga are dropped, so there can be fewer rows than
            // mangaIds.
            val mangas = mangaIds.mapNotNull { mangaRepository.getMangaById(it) }
            // Every row starts searching, which keeps the done action hidden until the loop below
            // has reached each one.
            mutableState.value = State(mangas.map { Item(it, null, true) })
            // Searches run one after another, and each row shows its outcome as soon as its own
            // search returns.
            mangas.forEach { manga ->
                val match = migrateManga.findMatch(manga)
                update(manga.id) { it.copy(match = match, searching = false) }
            }
        }
    }

    /**
     * Applies change to each item with this manga id; an id not in the list leaves the items as
     * they were.
     */
    private fun update(mangaId: Long, change: (Item) -> Item) =
        mutableState.update { s -> s.copy(items = s.items.map { if (it.manga.id == mangaId) change(it) else it }) }

    fun useMatch(mangaId: Long, matchId: Long) = screenModelScope.launch {
        // A picked id that no longer resolves is ignored, and the row keeps the match it had.
        val match = mangaRepository.getMangaById(matchId) ?: return@launch
        update(mangaId) { it.copy(match = match, searching = false) }
    }

    /** Migrates each manga with a match to it; the old entries leave the library. */
    suspend fun migrateAll() = state.value.items.forEach { item ->
        item.match?.let { migrateManga.migrate(mangaRepository.getMangaById(item.manga.id) ?: item.manga, it, replace = true) }
    }

    /**
     * match stays null when neither the search nor a pick found one; migrateAll skips such rows.
     */
    data class Item(val manga: Manga, val match: Manga?, val searching: Boolean)

    data class State(val items: List<Item> = emptyList()) {
        val searching get() = items.any { it.searching }
    }
}

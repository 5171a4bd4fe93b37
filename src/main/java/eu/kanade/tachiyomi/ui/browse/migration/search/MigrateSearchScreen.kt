/*
 * Screen and model for choosing the entry to migrate a manga to. The model loads the manga, lists
 * the target sources as Loading and launches one search per source. Each search writes its result
 * into the map as it arrives, so the rows fill in independently. Taps on cards go through
 * SettingsDebugScreenLambda3 with the bulk model and the navigator. migrateDialog, a separate
 * flow, holds the manga id and the chosen target for the confirmation. Migrate and copy both run
 * MigrateManga.migrate and then open the target's manga screen.
 */
package eu.kanade.tachiyomi.ui.browse.migration.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.migration.MigrateManga
import eu.kanade.tachiyomi.ui.browse.mangaState
import exh.recs.RecommendationItemResult as SearchItemResult
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import exh.debug.SettingsDebugScreenLambda3
import kotlinx.coroutines.flow.MutableStateFlow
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
 * The search for a migration target of [mangaId]: each other installed source's results for its title in a row of
 * cards. A tapped card (SettingsDebugScreenLambda3 id 13) is handed back to the migration list when one is open,
 * else offered in a dialog that migrates or copies the manga to it.
 */
class MigrateSearchScreen(val mangaId: Long) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { MigrateSearchScreenModel(mangaId) }
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        val state by model.state.collectAsState()
        val dialog by model.migrateDialog.collectAsState()
        // The bulk state is mirrored into a Compose state holder by hand, and the click handler
        // gets the holder itself, so it reads the current bulk state when it runs.
        val bulkState = remember { mutableStateOf(bulk.state.value) }
        LaunchedEffect(bulk) { bulk.state.collect { bulkState.value = it } }
        val scope = rememberCoroutineScope()
        val onClick = SettingsDebugScreenLambda3(bulk, navigator, this, model, bulkState, 13)
        // A long press opens the manga's own screen instead of choosing it as the target.
        val onLongClick = { manga: Manga -> navigator.push(MangaScreen(manga.id)) }
        Scaffold(
            topBar = {
                AppBar(title = stringResource(R.string.migration_search_title), subtitle = state.manga?.title, navigateUp = navigator::pop, scrollBehavior = it)
            },
        ) { padding ->
            LazyColumn(contentPadding = padding) {
                // associateWith builds the map in source-name order, and adding a pair for an
                // existing key replaces its value in place, so the rows keep their order as
                // results arrive.
                state.results.forEach { (source, result) ->
                    item(key = source.id) {
                        Column(Modifier.padding(vertical = 8.dp)) {
                            Text(source.name, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall)
                            when (result) {
                                // Shown until this source's search finishes.
                                SearchItemResult.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
                                is SearchItemResult.Error -> Text(result.throwable.message.orEmpty(), Modifier.padding(16.dp))
                                is SearchItemResult.Success -> if (result.result.isEmpty()) {
                                    // A search that succeeds with no manga shows a no-results
                                    // line, unlike an error, which shows its message.
                                    Text(mrString(MR.strings.no_results_found), Modifier.padding(16.dp))
                                } else {
                                    LazyRow {
                                        // Draws the row's cards with the shared manga state, the
                                        // click handlers and an empty selection.
                                        SettingsDebugScreenLambda3(result.result, mangaState(), onClick, onLongClick, emptyList<Manga>(), 8)(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // With no target chosen, only the list is drawn.
        val (fromId, target) = dialog ?: return
        // The dialog shows only if it was opened for the manga this screen loaded; a different id,
        // or a manga not yet loaded, hides it.
        val from = state.manga?.takeIf { it.id == fromId } ?: return
        AlertDialog(
            onDismissRequest = model::dismissDialog,
            title = { Text(stringResource(R.string.migration_dialog_title, target.title)) },
            text = { Text(stringResource(R.string.migration_dialog_text, from.title)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // migrate closes the dialog before the migration runs, so it cannot be
                        // confirmed twice.
                        model.migrate(from, target, replace = true)
                        // Pops back to the nearest manga screen and replaces it with the target's.
                        // If no manga screen remains, the target's screen is pushed onto what is
                        // left.
                        navigator.popUntil { it is MangaScreen }
                        if (navigator.lastItem is MangaScreen) navigator.replace(MangaScreen(target.id)) else navigator.push(MangaScreen(target.id))
                    }
                }) { Text(mrString(MR.strings.migrate)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    scope.launch {
                        model.migrate(from, target, replace = false)
                        // A copy only leaves this search and opens the target, so the old manga's
                        // screens stay below it.
                        navigator.pop()
                        navigator.push(MangaScreen(target.id))
                    }
                }) { Text(stringResource(R.string.migration_copy)) }
            },
        )
    }
}

/** The manga to migrate, each target source's search result, and the migration dialog: the manga and the target picked for it. */
class MigrateSearchScreenModel(
    mangaId: Long,
    private val migrateManga: MigrateManga = MigrateManga(),
) : StateScreenModel<MigrateSearchScreenModel.State>(State()) {
    /**
     * null means no dialog; otherwise the pair holds the id of the manga being moved and the
     * chosen target.
     */
    val migrateDialog = MutableStateFlow<Pair<Long, Manga>?>(null)

    init {
        screenModelScope.launch {
            // An id with no manga leaves the state empty, with no title and no rows.
            val manga = Injekt.get<MangaRepository>().getMangaById(mangaId) ?: return@launch
            val sources = migrateManga.targetSources(manga)
            // Every source starts as Loading, so all rows appear at once.
            mutableState.update { State(manga, sources.associateWith { SearchItemResult.Loading }) }
            sources.forEach { source ->
                launch {
                    val result = migrateManga.search(source, manga)
                    // update applies the change to the latest state, so searches finishing at the
                    // same time do not lose each other's results.
                    mutableState.update { it.copy(results = it.results + (source to result)) }
                }
            }
        }
    }

    fun setMigrateDialog(mangaId: Long, manga: Manga) {
        migrateDialog.value = mangaId to manga
    }

    fun dismissDialog() {
        migrateDialog.value = null
    }

    suspend fun migrate(from: Manga, to: Manga, replace: Boolean) {
        dismissDialog()
        migrateManga.migrate(from, to, replace)
    }

    data class State(val manga: Manga? = null, val results: Map<CatalogueSource, SearchItemResult> = emptyMap())
}

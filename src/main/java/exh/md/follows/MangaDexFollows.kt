/*
 * Loads once, in the background, the manga followed by the MangaDex account whose token the source
 * holds, and shows them as a grid of covers that can be added to the library one at a time or in
 * bulk. The screen model's init block fetches the follows, then their covers in a single call,
 * builds SManga rows and turns them into local Manga through the repository. The outcome lands in
 * State as either a list or an error message. The composable builds one BulkFavoriteScreenModel
 * and hands it to the follows model, so selection, dialogs and adds all go through the same bulk
 * state.
 */
package exh.md.follows

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import eu.kanade.presentation.browse.components.BulkFavoriteDialogs
import eu.kanade.presentation.browse.components.bulkSelectionActions
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.online.all.MangaDex
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.getMangaState
import exh.debug.SettingsDebugScreenLambda3
import exh.md.service.MangaDexService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString

/**
 * The MangaDex follows list: the account's followed manga, each with its first cover, kept as rows of
 * [MangaDex.SOURCE_ID] so that they can be opened and added to the library; adding goes through the bulk model.
 */
class MangaDexFollowsScreenModel(
    val bulk: BulkFavoriteScreenModel = BulkFavoriteScreenModel(),
    private val mangaDex: MangaDex = MangaDex(Injekt.get()),
    private val service: MangaDexService = MangaDexService(Injekt.get()),
    private val mangaRepository: MangaRepository = Injekt.get(),
) : StateScreenModel<MangaDexFollowsScreenModel.State>(State()) {

    init {
        // Until this job updates the state, State keeps both fields null, which the screen shows
        // as loading.
        screenModelScope.launchIO {
            // Any failure thrown by the fetches or the repository is caught here and becomes the
            // error text instead of crashing the screen.
            val follows = runCatching {
                // The token is read when the request is made, not when the model is built.
                val followed = service.followedManga(mangaDex.token.get()).data
                // With no manga named the API would list every cover.
                val covers = if (followed.isEmpty()) emptyMap() else service.viewCovers(followed.map { it.id }).data
                    .groupBy { cover -> cover.relationships.firstOrNull { it.type == "manga" }?.id }
                // Covers are grouped by the id of their first "manga" relationship. A cover
                // without one falls under the null key and never matches a manga, and only the
                // first cover listed for each manga is used.
                val mangas = followed.map { m ->
                    val cover = covers[m.id]?.firstOrNull()?.let { service.coverUrl(m.id, it.attributes.fileName) }
                    // The title is the first entry of the language map, or "" if the map is empty.
                    // For id "abc" the url is "/manga/abc".
                    SManga("/manga/${m.id}", m.attributes.title.values.firstOrNull().orEmpty(), thumbnail_url = cover)
                }
                // The rows are stored under MangaDex.SOURCE_ID, so the Manga in State can be
                // opened and favourited like any of that source's entries.
                mangaRepository.networkToLocal(mangas, MangaDex.SOURCE_ID)
            }
            // On success only mangas is set, and on failure only error is set.
            mutableState.update { State(follows.getOrNull(), follows.exceptionOrNull()?.message) }
        }
    }

    /**
     * A single manga goes through the bulk model as a one-item list.
     */
    fun addFavorite(manga: Manga) = bulk.addFavorite(listOf(manga))

    data class State(val mangas: List<Manga>? = null, val error: String? = null)
}

/** A tap outside selection mode: the manga is added to the library, with a long-press buzz. */
class `MangaDexFollowsScreen$Content$5$2$1$1`(
    private val model: MangaDexFollowsScreenModel,
    private val manga: Manga,
    private val feedback: HapticFeedback,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The manga is added before the haptic buzz, so the buzz follows the add call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        model.addFavorite(manga)
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}

/** The follows as a grid of covers; a long press starts choosing many, with the bulk actions in the app bar. */
object MangaDexFollowsScreen : Screen() {

    /**
     * A deserialised copy of the screen is replaced by the single object, so identity checks on it
     * still hold.
     */
    private fun readResolve(): Any = MangaDexFollowsScreen

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The bulk model is remembered first so that the follows model below is built around this
        // same instance.
        val bulk = rememberScreenModel { BulkFavoriteScreenModel() }
        val model = rememberScreenModel { MangaDexFollowsScreenModel(bulk) }
        // Recomposes whenever the init job replaces the state.
        val state by model.state.collectAsState()
        val bulkState = bulk.state.collectAsState()
        // The tap handler gets the navigator, a scope, the bulk state, the model and haptics, and
        // is called with each tapped manga.
        val onClick = SettingsDebugScreenLambda3(navigator, rememberCoroutineScope(), bulkState.let { it as MutableState<*> }, model, LocalHapticFeedback.current)
        val selectedColor = MaterialTheme.colorScheme.primaryContainer
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(R.string.mangadex_follows),
                    navigateUp = navigator::pop,
                    actionModeCounter = if (bulkState.value.selectionMode) bulkState.value.selection.size.coerceAtLeast(1) else 0,
                    onCancelActionMode = bulk::toggleSelectionMode,
                    actionModeActions = { AppBarActions(bulkSelectionActions(bulk, state.mangas.orEmpty())) },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            state.error?.let { return@Scaffold Text(it, Modifier.padding(padding).padding(16.dp)) }
            // The error is checked first, so a failed load never stays on the loading screen.
            val mangas = state.mangas ?: return@Scaffold LoadingScreen(Modifier.padding(padding))
            if (mangas.isEmpty()) return@Scaffold Text(mrString(MR.strings.no_results_found), Modifier.padding(padding).padding(16.dp))
            // Adaptive cells are at least 128dp wide, so a 400dp-wide screen fits 3 columns.
            LazyVerticalGrid(GridCells.Adaptive(128.dp), contentPadding = padding) {
                // Keying by id keeps each tile's state attached to its manga across list changes.
                items(mangas, key = { it.id }) { m ->
                    val manga by getMangaState(m)
                    // Selection is matched by id, because getMangaState may yield a newer object
                    // than the one stored in the selection.
                    val selected = bulkState.value.selection.any { it.id == manga.id }
                    // A long press turns selection mode on if it is off and then toggles this
                    // manga. A plain tap always goes to onClick.
                    Column(
                        Modifier.combinedClickable(
                            onLongClick = {
                                if (!bulk.state.value.selectionMode) bulk.toggleSelectionMode()
                                bulk.toggleSelection(manga)
                            },
                        ) { onClick(manga) }
                            .then(if (selected) Modifier.background(selectedColor) else Modifier)
                            .padding(4.dp),
                    ) {
                        // Covers are cropped to a 2:3 box that fills the cell width.
                        AsyncImage(manga.thumbnailUrl, null, Modifier.fillMaxWidth().aspectRatio(2f / 3f), contentScale = ContentScale.Crop)
                        Row {
                            Text(manga.title, Modifier.weight(1f).padding(4.dp), maxLines = 2, style = MaterialTheme.typography.titleSmall)
                            // The bookmark icon marks manga already in the library.
                            if (manga.favorite) Icon(Icons.Outlined.CollectionsBookmark, mrString(MR.strings.in_library), Modifier.size(16.dp))
                        }
                    }
                }
            }
        }
        // The bulk dialogs sit outside the Scaffold and show whatever dialog the bulk state names.
        BulkFavoriteDialogs(bulk, bulkState.value.dialog)
    }
}

package exh.recs

import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.FeedHeader
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.browse.source.feed.openSourceSearch
import exh.recs.sources.RecommendationApiPagingSource
import exh.recs.sources.RecommendationPagingSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The recommendations for one manga, one section per recommendation service; a result searches the manga's source for it. */
class RecommendsScreen(private val args: Args) : Screen() {

    constructor(mangaId: Long, sourceId: Long) : this(SingleSourceManga(mangaId, sourceId))

    sealed interface Args

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { RecommendsScreenModel(args as SingleSourceManga) }
        val state by model.state.collectAsState()
        Scaffold(topBar = { AppBar(title = state.manga?.title, subtitle = stringResource(SYMR_REC), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            if (state.results.isEmpty()) return@Scaffold LoadingScreen()
            ScrollbarLazyColumn(contentPadding = padding) {
                state.results.forEach { (source, results) ->
                    item(key = source.name) { FeedHeader("${source.name} (${stringResource(source.category)})", null, onClick = {}, onLongClick = {}) }
                    val list = results ?: emptyList()
                    if (results?.isEmpty() == true) item { TextPreferenceWidget(subtitle = stringResource(MR.strings.no_results_found)) }
                    items(list, key = { source.name + it.url }) { rec ->
                        TextPreferenceWidget(title = rec.title, onPreferenceClick = { navigator.openSourceSearch((args as SingleSourceManga).sourceId, rec.title) })
                    }
                }
            }
        }
    }

    private companion object {
        val SYMR_REC = tachiyomi.i18n.sy.SYMR.strings.rec_search_short
    }
}

class RecommendsScreenModel(
    private val args: SingleSourceManga,
    private val sources: List<RecommendationPagingSource> = listOf(RecommendationApiPagingSource()),
) : StateScreenModel<RecommendsScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            val manga = Injekt.get<MangaRepository>().getMangaById(args.mangaId) ?: return@launch
            mutableState.update { it.copy(manga = manga, results = sources.associateWith { null }) }
            sources.forEach { source ->
                val results = runCatching { source.requestNextPage(manga, 1).mangas }.getOrElse { emptyList() }
                mutableState.update { it.copy(results = it.results + (source to results)) }
            }
        }
    }

    data class State(val manga: Manga? = null, val results: Map<RecommendationPagingSource, List<SManga>?> = emptyMap())
}

package eu.kanade.tachiyomi.ui.browse

import androidx.compose.runtime.getValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Recommend
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import exh.recs.RecommendsScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.data.manga.MangaRepository
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Stands where the manga screen opens until it is joined: the manga's title and its recommendations action. */
class MangaPlaceholderScreen(private val mangaId: Long) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manga by remember { Injekt.get<MangaRepository>().subscribeMangaById(mangaId) }.collectAsState(null)
        val recs = AppBar.Action(stringResource(SYMR.strings.rec_search_short), Icons.Outlined.Recommend, onClick = {
            manga?.let { navigator.push(RecommendsScreen(it.id, it.source)) }
        })
        Scaffold(topBar = { AppBar(title = manga?.title, navigateUp = navigator::pop, actions = { AppBarActions(persistentListOf(recs)) }, scrollBehavior = it) }) {}
    }
}

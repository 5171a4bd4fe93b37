/*
 * Lists every manga related to the one open in the given MangaScreenModel and lets several be
 * picked and added to the library in one go. The screen reads the manga model's state, and a
 * BulkFavoriteScreenModel holds the selection; its state is mirrored into local Compose state,
 * which the toolbar, the grid body and the dialogs all read. The top bar swaps between the normal
 * app bar and a bulk-selection toolbar as selection mode turns on and off. The grid gets that same
 * bulk state and model, so a tap in the grid and the toolbar's actions change one shared
 * selection.
 */
package eu.kanade.tachiyomi.ui.manga

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalHapticFeedback
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.core.preference.PreferenceMutableState
import eu.kanade.presentation.browse.components.BulkFavoriteDialogs
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.BulkSelectionToolbarKt
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import exh.recs.BrowseRecommendsScreenLambda4
import exh.recs.relatedMangasSorted
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * All the manga related to the manga of [mangaScreenModel], under their keywords, in the library's display mode, through
 * the app's related-manga grid (BrowseRecommendsScreenLambda4 body 6); several can be chosen and added to the library.
 */
class RelatedMangasScreen(private val mangaScreenModel: MangaScreenModel) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val haptic = LocalHapticFeedback.current
        val bulk = rememberScreenModel(tag = "bulk") { BulkFavoriteScreenModel() }
        // Seeded with the model's current value so the first frame already has a state; the effect
        // below then copies every later emission in. Keying the effect on bulk restarts the
        // copying if another model instance is supplied.
        val bulkState = remember { mutableStateOf(bulk.state.value) }
        LaunchedEffect(bulk) { bulk.state.collect { bulkState.value = it } }
        val scope = rememberCoroutineScope()
        // The library display-mode preference as Compose state; it is remembered once, so it keeps
        // the scope from the first composition.
        val displayMode = remember { PreferenceMutableState(Injekt.get<LibraryPreferences>().displayMode(), scope) }
        val state by mangaScreenModel.state.collectAsState()
        // Until the manga model reaches Success the screen draws nothing at all, not even the app
        // bar.
        val success = state as? MangaScreenModel.State.Success ?: return
        Scaffold(
            topBar = {
                if (bulkState.value.selectionMode) {
                    // Only groups whose load succeeded count, and a manga listed under several
                    // keywords appears once. For example, the same id under two keywords is
                    // counted once by select-all and flipped once by reverse-selection.
                    val mangas = success.relatedMangasSorted.filterIsInstance<RelatedManga.Success>().flatMap { it.mangaList }.distinctBy { it.id }
                    BulkSelectionToolbarKt.BulkSelectionToolbar(
                        bulkState.value.selection.size, bulkState.value.isRunning, bulk::toggleSelectionMode, bulk::addFavorite,
                        { bulk.selectAll(mangas) }, { bulk.reverseSelection(mangas) }, currentComposer, 0,
                    )
                } else {
                    AppBar(title = stringResource(MR.strings.related_mangas), navigateUp = navigator::pop, scrollBehavior = it)
                }
            },
        ) { padding ->
            BrowseRecommendsScreenLambda4(success, bulkState, bulk, navigator, haptic, mangaScreenModel, displayMode)(padding, currentComposer, 0)
        }
        // The bulk dialogs are drawn beside the Scaffold rather than inside it, and they show
        // whichever dialog the bulk state currently names.
        BulkFavoriteDialogs(bulk, bulkState.value.dialog)
    }
}

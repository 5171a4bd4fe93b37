/*
 * Supporting pieces for the recommendation screens. The GapComposer extensions and the adapters in
 * BrowseRecommendsJvmForms take their arguments in a fixed positional order with changed and
 * defaults masks, drop what they don't use, and call the real composable through compose with the
 * caller's composer. BrowseRecommendsScreenModel keeps the listing's display mode in Compose
 * state. The callback classes act on a shared BulkFavoriteScreenModel, or, for
 * RecommendsScreenLambda4, draw either a manga's state or a warning row depending on their id.
 * RecommendationItemResult is the per-source state the recommendations model stores.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER", "EXPOSED_PARAMETER_TYPE")

package exh.recs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import tachiyomi.presentation.core.util.plus
import androidx.compose.ui.res.vectorResource
import androidx.paging.compose.LazyPagingItems
import androidx.work.WorkManager
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.CompiledForms
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import eu.kanade.tachiyomi.ui.manga.RelatedManga
import exh.recs.sources.RecommendationPagingSource
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.manga.model.Manga
import tachiyomi.presentation.core.components.FastScrollLazyColumn
import tachiyomi.presentation.core.components.material.topSmallPaddingValues
import eu.kanade.presentation.browse.composeIn as compose

/** The recommendation lambdas' test of their changed flags, in the argument order they pass. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)

/** Ends the node or replace group the recommendation lambdas start. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** The web view's forward icon, under the name the recommendation lambdas call it by. */
fun WorkManager.Companion.getArrowForward() = Icons.AutoMirrored.Outlined.ArrowForward

/** An app-bar icon action in the positional form with its defaults mask (bit 2: no icon tint). */
fun AppBar.Action(title: String, icon: ImageVector, iconTint: Any?, onClick: () -> Unit, enabled: Boolean, defaults: Int) =
    AppBar.Action(title, icon, null, onClick, enabled)

/** The library and app members BrowseRecommendsScreenLambda4 calls in their compiled form, under those names through its imports. */
internal object BrowseRecommendsJvmForms : CompiledForms() {
    // These are getters rather than stored values, so each read goes back to the library member of
    // the same name.
    val LocalConfiguration get() = androidx.compose.ui.platform.LocalConfiguration
    val topSmallPaddingValues get() = tachiyomi.presentation.core.components.material.topSmallPaddingValues

    // Each icon getter hands back the outlined Material icon of the same name; nothing is cached
    // here.
    fun getBook() = Icons.Outlined.Book
    fun getSearch() = Icons.Outlined.Search
    fun getNewReleases() = Icons.Outlined.NewReleases
    fun getHistory() = Icons.Outlined.History
    fun getPublic() = Icons.Outlined.Public
    fun getCollectionsBookmark() = Icons.Outlined.CollectionsBookmark
    fun getArrowBack() = Icons.AutoMirrored.Outlined.ArrowBack

    // The resource lookup runs inside compose with the caller's composer, because vectorResource
    // is composable.
    fun vectorResource(composer: Composer, id: Int) = compose(composer) { ImageVector.vectorResource(id) }

    // The padding sum uses the plus operator from the app's util import, run under compose like
    // the other adapters.
    fun plus(values: PaddingValues, other: PaddingValues, composer: Composer): PaddingValues = compose(composer) { values + other }

    /** `FastScrollLazyColumn(contentPadding = ..., content = ...)`: the lambdas pass every other argument at its default. */
    fun FastScrollLazyColumn(
        modifier: Any?, state: Any?, contentPadding: PaddingValues, verticalArrangement: Any?, horizontalAlignment: Any?,
        userScrollEnabled: Boolean, content: Function1<Any?, Unit>, composer: Composer, changed: Int, defaults: Int,
    ) = compose(composer) { FastScrollLazyColumn(contentPadding = contentPadding, content = content as LazyListScope.() -> Unit) }

    /** `TextPreferenceWidget(title, icon, onPreferenceClick)`: the lambdas pass every other argument at its default. */
    fun TextPreferenceWidget_3f6hBDE(
        modifier: Any?, title: String?, subtitle: String?, icon: ImageVector?, iconTint: Long, widget: Any?,
        onPreferenceClick: () -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) = compose(composer) { TextPreferenceWidget(title = title, subtitle = subtitle, icon = icon, onPreferenceClick = onPreferenceClick) }

    /** The app bar in its positional form; the scroll behaviour comes typed as the public interface the lambdas read it as. */
    fun AppBar_9pH1c0g(
        title: String?, modifier: Any?, backgroundColor: Any?, subtitle: String?, navigateUp: Function0<*>?,
        navigationIcon: ImageVector?, actions: Function3<*, *, *, *>?, actionModeCounter: Int, onCancelActionMode: Function0<*>?,
        actionModeActions: Any?, scrollBehavior: TopAppBarScrollBehavior?, composer: Composer,
        changed: Int, changed1: Int, defaults: Int,
    ): Unit = compose(composer) {
        // Only the title, subtitle, navigation, actions and scroll behaviour reach AppBar; the
        // modifier, background colour, action-mode arguments and the masks are dropped. navigateUp
        // is wrapped so its result is discarded. actions is invoked with the row scope, the
        // current composer and a changed mask of 0.
        AppBar(
            title, subtitle = subtitle, navigateUp = navigateUp?.let { { it() } }, navigationIcon = navigationIcon,
            actions = { (actions as Function3<RowScope, Composer, Int, Any?>?)?.invoke(this, currentComposer, 0) },
            scrollBehavior = scrollBehavior,
        )
    }
}

/** The listing's source and its display mode. */
class BrowseRecommendsScreenModel(val recommendationPagingSource: RecommendationPagingSource, displayMode: LibraryDisplayMode) : cafe.adriel.voyager.core.model.ScreenModel {
    /**
     * This is Compose state, so a composable that reads displayMode recomposes when setDisplayMode
     * writes a new mode.
     */
    private val mode = mutableStateOf(displayMode)
    val displayMode: LibraryDisplayMode get() = mode.value

    fun setDisplayMode(mode: LibraryDisplayMode) {
        this.mode.value = mode
    }
}

/** Select all (0) or reverse the selection (3) over the manga the listing has loaded. */
class LoadedMangaSelectionLambda(private val items: LazyPagingItems<*>, private val model: BulkFavoriteScreenModel, private val id: Int) : () -> Unit {
    /**
     * Only items the pager has already loaded are used, so pages not yet fetched are left out;
     * entries that are not Manga are dropped.
     */
    override fun invoke() {
        val mangas = items.itemSnapshotList.items.filterIsInstance<Manga>()
        // Any id other than 0 reverses the selection: id 0 calls selectAll, while ids 3 and 1 both
        // call reverseSelection.
        if (id == 0) model.selectAll(mangas) else model.reverseSelection(mangas)
    }
}

/** Turns bulk selection on or off. */
class ToggleSelectionModeLambda(private val model: BulkFavoriteScreenModel, private val id: Int) : () -> Unit {
    /**
     * id is not read, so every instance toggles.
     */
    override fun invoke() = model.toggleSelectionMode()
}

/**
 * Two merged composable lambdas: the recommendations' getManga (a manga's current row as composable state), and (id 12,
 * with a context) the extension list's warning row shown when the chosen installer needs leave to install apps, a tap
 * on which opens that setting.
 */
class RecommendsScreenLambda4(private val context: Context?, private val id: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * With no context and id 0, this form always takes the getManga path.
     */
    constructor() : this(null, 0)

    override fun invoke(argument: Any?, composer: Any?, changed: Any?): Any? {
        // Any id but 12 invokes the result of mangaState() with the manga, composer and changed
        // mask; an argument that is not a Manga throws ClassCastException.
        if (id != 12) return eu.kanade.tachiyomi.ui.browse.mangaState()(argument as Manga, composer as Composer, changed as Int)
        return compose(composer as Composer) {
            Text(
                stringResource(MR.strings.ext_installer_permission_warning),
                Modifier.fillMaxWidth().clickable {
                    // Uses the context given at construction. The new-task flag lets startActivity
                    // work from a context that is not an activity, and "package:" plus the package
                    // name opens this app's entry in the install-permission settings.
                    context!!.startActivity(
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }.padding(16.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}

/** The success state's related manga, the loaded keywords first and a running search last. */
val MangaScreenModel.State.Success.relatedMangasSorted: List<RelatedManga> get() = relatedMangaCollection.orEmpty().sortedBy { it is RelatedManga.Loading }

/** One source's answer to a search: a recommendation source's, or a migration target's. */
sealed interface RecommendationItemResult {
    /**
     * A single shared object, so every pending source compares equal to Loading.
     */
    data object Loading : RecommendationItemResult

    /**
     * Carries the exception caught while asking the source.
     */
    data class Error(val throwable: Throwable) : RecommendationItemResult

    /**
     * An empty list is still Success, which keeps "no results" apart from Error.
     */
    data class Success(val result: List<Manga>) : RecommendationItemResult
}

/** The recommendations' getManga under the name its callers use. */
typealias `RecommendsScreen$$ExternalSyntheticLambda4` = RecommendsScreenLambda4

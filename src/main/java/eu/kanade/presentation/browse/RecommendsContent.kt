/*
 * Provides recommendation and related-manga content as functions inside objects that callers reach
 * by those object names, plus a factory that exposes ExtensionsScreen lambda variants.
 * GlobalSearchContent runs a LazyColumn through composeIn, imported here as compose, and fills it
 * with one SettingsDebugScreenLambda3 body. RelatedMangasContent builds an AppBarLambda17 and
 * invokes it directly with the given composer. Neither function opens a restart group of its own.
 * The ExtensionsScreenLambda23 function only casts the state and forwards its arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.components.AppBarLambda17
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import exh.debug.SettingsDebugScreenLambda3
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.collections.immutable.toPersistentList
import tachiyomi.domain.library.model.LibraryDisplayMode
import eu.kanade.presentation.browse.composeIn as compose

/** The recommendations list content, in the compiled form its lambda calls. */
object GlobalSearchScreenKt {
    /**
     * Per recommendation source of [items] its row (SettingsDebugScreenLambda3's last body: a tap on its title hands
     * the source on, then its manga, a failure's message, or nothing while loading).
     */
    fun GlobalSearchContent(
        items: Map<*, *>, contentPadding: PaddingValues, getManga: Function3<*, *, *, *>, onClickSource: Function1<Any?, Unit>,
        onClickItem: Function1<Any?, Unit>, onLongClickItem: Function1<Any?, Unit>, fromSourceId: Long?, selection: List<*>,
        composer: Composer, changed: Int, defaults: Int,
    ) = compose(composer) {
        // The lambda is invoked with the LazyListScope as its receiver, so it adds the list items
        // itself.
        LazyColumn(contentPadding = contentPadding) {
            // Any id past 14 selects that body.
            SettingsDebugScreenLambda3(items, onClickSource, getManga, onClickItem, onLongClickItem, 15).invoke(this)
        }
    }
}

/**
 * Holds RelatedMangasContent; the changed flags go into the lambda's constructor, while invoke
 * itself is passed 0.
 */
object RelatedMangasScreenKt {
    /**
     * The related manga under their keywords (a tap on a keyword searches it, a long press searches it elsewhere), in
     * [columns], through the app's related-manga grid (AppBarLambda17 id 3).
     */
    fun RelatedMangasContent(
        relatedMangas: List<*>?, getManga: Function3<*, *, *, *>, columns: GridCells, displayMode: LibraryDisplayMode,
        contentPadding: PaddingValues, onMangaClick: Function1<Any?, Unit>, onMangaLongClick: Function1<Any?, Unit>,
        onKeywordClick: Function1<Any?, Unit>, onKeywordLongClick: Function1<Any?, Unit>, selection: List<*>,
        composer: Composer, changed: Int,
    ) = AppBarLambda17(
        relatedMangas, getManga as MangaStateGetter, columns, contentPadding, onMangaClick, onMangaLongClick, onKeywordClick,
        onKeywordLongClick, selection.toPersistentList() as AbstractPersistentList<*>, false, changed, 0,
    ).invoke(composer, 0)
}

/** The variants 21–23 of [`ExtensionsScreenKt$$ExternalSyntheticLambda23`] under the name the web view's actions use. */
fun ExtensionsScreenLambda23(callback: Function1<Any?, Any?>, state: MutableState<*>, variant: Int) =
    `ExtensionsScreenKt$$ExternalSyntheticLambda23`(callback, state as MutableState<Any?>, variant)

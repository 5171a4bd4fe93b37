@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.browse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBarLambda17
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.manga.MangaScreenLambda23
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.collections.immutable.toPersistentList
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.SearchItemResult
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.manga.model.Manga
import eu.kanade.presentation.browse.composeIn as compose

/** A manga row: its current title, marked while selected; a tap and a long press hand it on. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MangaRow(manga: Manga, getManga: Function3<*, *, *, *>, selection: List<*>, onClick: (Any?) -> Unit, onLongClick: (Any?) -> Unit) {
    val current = ((getManga as @Composable (Manga) -> State<Manga>)(manga)).value
    Text(
        (if (selection.any { (it as Manga).id == manga.id }) "✓ " else "") + current.title,
        Modifier.fillMaxWidth().combinedClickable(onLongClick = { onLongClick(current) }, onClick = { onClick(current) }).padding(16.dp),
    )
}

/** The recommendations list content, in the compiled form its lambda calls. */
object GlobalSearchScreenKt {
    /** Per source its name (a tap opens it) and then its results, a failure's message, or nothing while loading. */
    fun GlobalSearchContent(
        items: Map<*, *>, contentPadding: PaddingValues, getManga: Function3<*, *, *, *>, onClickSource: Function1<Any?, Unit>,
        onClickItem: Function1<Any?, Unit>, onLongClickItem: Function1<Any?, Unit>, fromSourceId: Long?, selection: List<*>,
        composer: Composer, changed: Int, defaults: Int,
    ) = compose(composer) {
        LazyColumn(contentPadding = contentPadding) {
            (items as Map<CatalogueSource, SearchItemResult>).forEach { (source, result) ->
                item(key = source.id) {
                    Text(
                        source.name,
                        Modifier.fillMaxWidth().combinedClickable(onClick = { onClickSource(source) }).padding(16.dp),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                when (result) {
                    is SearchItemResult.Success -> items(result.result, key = { "${source.id}-${it.id}" }) {
                        MangaRow(it, getManga, selection, onClickItem, onLongClickItem)
                    }
                    is SearchItemResult.Error -> item { Text(result.throwable.message.orEmpty(), Modifier.padding(16.dp)) }
                    SearchItemResult.Loading -> {}
                }
            }
        }
    }
}

object RelatedMangasScreenKt {
    /**
     * The related manga under their keywords (a tap on a keyword searches it, a long press searches it elsewhere), in
     * [columns], through the app's related-manga grid (AppBarLambda17 tab 3).
     */
    fun RelatedMangasContent(
        relatedMangas: List<*>?, getManga: Function3<*, *, *, *>, columns: GridCells, displayMode: LibraryDisplayMode,
        contentPadding: PaddingValues, onMangaClick: Function1<Any?, Unit>, onMangaLongClick: Function1<Any?, Unit>,
        onKeywordClick: Function1<Any?, Unit>, onKeywordLongClick: Function1<Any?, Unit>, selection: List<*>,
        composer: Composer, changed: Int,
    ) = AppBarLambda17(
        relatedMangas, getManga as MangaScreenLambda23, columns, contentPadding, onMangaClick, onMangaLongClick, onKeywordClick,
        onKeywordLongClick, selection.toPersistentList() as AbstractPersistentList<*>, false, changed, 0,
    ).invoke(composer, 0)
}

/** The variants 21–23 of [`ExtensionsScreenKt$$ExternalSyntheticLambda23`] under the name the web view's actions use. */
fun ExtensionsScreenLambda23(callback: Function1<Any?, Any?>, state: MutableState<*>, variant: Int) =
    `ExtensionsScreenKt$$ExternalSyntheticLambda23`(callback, state as MutableState<Any?>, variant)

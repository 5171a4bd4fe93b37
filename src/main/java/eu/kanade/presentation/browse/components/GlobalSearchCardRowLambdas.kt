/*
 * Builds the cards of a global search row. A lazy list's item content looks up the manga at an
 * index and draws a MangaCard, and the content-type function returns null for every index.
 * MangaCard is also reused by the related-manga grid. Callbacks and the manga lookup arrive as
 * untyped function values and are cast to their real shapes only when used, so a function of
 * another shape fails there with a ClassCastException rather than at construction.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.browse.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.manga.model.Manga
import eu.kanade.presentation.browse.composeIn as render

/** A manga card of a search row: its current title, marked while in [selection]; tap and long press hand it on. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MangaCard(manga: Manga, getManga: Function3<*, *, *, *>, selection: List<*>, onClick: Function1<*, *>, onLongClick: Function1<*, *>) {
    // getManga is invoked as a composable returning State, so the card recomposes when that manga
    // changes. Tap and long press then pass this current copy, not the one taken from the list.
    val current = (getManga as @Composable (Manga) -> State<Manga>)(manga).value
    Text(
        (if (selection.any { (it as Manga).id == manga.id }) "✓ " else "") + current.title,
        Modifier.width(112.dp).combinedClickable(onLongClick = { (onLongClick as (Manga) -> Unit)(current) }, onClick = { (onClick as (Manga) -> Unit)(current) }).padding(8.dp),
    )
}

/** Cards of a search row carry no content type. */
class `GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$3`(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** A search row's card for the manga at the index. */
class `GlobalSearchCardRowKt$GlobalSearchCardRow$lambda$1$0$$inlined$items$default$4`(
    private val list: List<*>,
    private val getManga: Function3<*, *, *, *>,
    private val onClick: Function1<*, *>,
    private val onLongClick: Function1<*, *>,
    private val selection: List<*>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        // The list is indexed directly, so an index past its end throws IndexOutOfBoundsException;
        // the selection check compares ids, so a changed copy of a selected manga still shows the
        // mark.
        MangaCard(list[index] as Manga, getManga, selection, onClick, onLongClick)
    }
}

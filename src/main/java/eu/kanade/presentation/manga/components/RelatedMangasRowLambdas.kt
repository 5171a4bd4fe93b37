/*
 * Supplies the three callbacks a lazy list's items() takes for the related-manga row: a key per
 * index, a content type, and the card drawn at each index. All three index the same list, so an
 * index that is valid for one is valid for all.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.manga.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import eu.kanade.presentation.browse.components.MangaCard
import tachiyomi.domain.manga.model.Manga
import eu.kanade.presentation.browse.composeIn as render

// The related-manga row's items() lambdas.

/** A card's key: [keySelector] of its manga. */
class `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$2`(private val keySelector: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    /**
     * Throws a NullPointerException if keySelector returns null for an item, because the key type
     * is non-null.
     */
    override fun invoke(index: Int): Any = keySelector(list[index])!!
}

/** Cards carry no content type. */
class `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$3`(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** The card of the manga at the index. */
class `RelatedMangasRowKt$RelatedMangaCardRow$lambda$1$0$$inlined$items$default$4`(
    private val list: List<*>,
    private val getManga: Function3<*, *, *, *>,
    private val onClick: Function1<*, *>,
    private val onLongClick: Function1<*, *>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        // A list element that is not a Manga fails this cast with a ClassCastException.
        MangaCard(list[index] as Manga, getManga, emptyList<Manga>(), onClick, onLongClick)
    }
}

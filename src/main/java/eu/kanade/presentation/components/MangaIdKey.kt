/*
 * Gives a list item's key as its Manga id; a null or non-Manga item fails the cast.
 */
package eu.kanade.presentation.components

import tachiyomi.domain.manga.model.Manga

/** The related-manga row's key selector (19): a manga's id. */
class MangaIdKey(private val id: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as Manga).id
}

package eu.kanade.presentation.components

import tachiyomi.domain.manga.model.Manga

/** R8 name of the related-manga row's key selector (19): a manga's id. */
class `AppBarKt$$ExternalSyntheticLambda18`(private val id: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as Manga).id
}

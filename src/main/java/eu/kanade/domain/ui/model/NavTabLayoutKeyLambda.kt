package eu.kanade.domain.ui.model

import tachiyomi.domain.category.model.Category

/** R8 name of the category list's key selector (28): a category's id. */
class `NavTabLayout$$ExternalSyntheticLambda0`(private val id: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = (item as Category).id
}

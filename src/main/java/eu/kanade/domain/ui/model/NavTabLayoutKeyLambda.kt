/*
 * Chooses a list item's key or content type by the id it was built with.
 */
package eu.kanade.domain.ui.model

import eu.kanade.tachiyomi.extension.model.Extension
import tachiyomi.domain.category.model.Category

/**
 * The merged key selectors: the extension rows' key (13: its kind and package name, as an untrusted one
 * may be offered too) and content type (14), and the category list's key (28: a category's id).
 */
class `NavTabLayout$$ExternalSyntheticLambda0`(private val id: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = when (id) {
        // A null item throws; an item of a class named Foo with package a.b gives
        // "extension-Foo-a.b".
        13 -> "extension-" + item!!.javaClass.simpleName + "-" + (item as Extension).pkgName
        14 -> "extension"
        else -> (item as Category).id
    }
}

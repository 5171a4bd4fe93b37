/*
 * When invoked, toggles or opens one library-update error row, depending on the selectMode
 * captured at creation. Both callbacks arrive untyped and are cast at call time, and a null
 * callback makes the tap do nothing.
 */
package eu.kanade.presentation.browse

import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem

/** A library-update error row's click: in select mode it toggles the row, else opens it. */
class LibraryUpdateErrorClick(
    private val selectMode: Boolean,
    private val onSelectItem: Any?,
    private val item: LibraryUpdateErrorItem,
    private val onClickItem: Any?,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Select mode passes the item, its inverted selected flag, then true and false; the
        // long-press path in OpenAppInfoOrSelectError passes true for the last argument instead.
        if (selectMode) {
            (onSelectItem as ((Any?, Any?, Any?, Any?) -> Any?)?)?.invoke(item, !item.selected, true, false)
        } else {
            (onClickItem as ((Any?) -> Any?)?)?.invoke(item)
        }
    }
}

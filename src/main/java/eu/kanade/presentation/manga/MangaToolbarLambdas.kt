/*
 * Small callable objects that the toolbar host builds and remembers. Each one holds the state or
 * handler it needs, so the toolbar gets stable function values that do their reading or writing
 * only when called.
 */
package eu.kanade.presentation.manga

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntSize

// Lambdas of the manga toolbar, each with the id its host gives it.

/** The selection handler with a fixed argument: ids 20 and 22 select all, 21 and 23 clear the selection. */
class SelectAllOrNone(private val id: Int, private val handler: Function1<*, *>) : () -> Unit {
    /**
     * Id parity picks the argument: an even id passes true and an odd id passes false.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (handler as (Boolean) -> Any?)(id % 2 == 0)
    }
}

/** A constant alpha of 1 (id 14). */
class OpaqueAlpha(private val id: Int) : () -> Float {
    /**
     * The id is kept but not read; every instance returns 1.
     */
    override fun invoke() = 1f
}

/** Keeps the toolbar's measured height (id 1). */
class KeepToolbarHeight(private val height: MutableIntState, private val id: Int) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Only the height is stored and the width is dropped. Writing intValue notifies anything
        // that reads the state.
        height.intValue = size.height
    }
}

/** Reads an animated alpha: title (5) or background (6). */
class ReadAlpha(private val alpha: State<Float>, private val id: Int) : () -> Float {
    /**
     * The State is read at call time, so each call returns the current animation frame's value.
     */
    override fun invoke() = alpha.value
}

/** Over the chapter list: 4 whether its first item (the header) is showing, 5 whether that item is scrolled at all. */
class ChapterListScrollCheck(private val list: LazyListState, private val id: Int) : () -> Boolean {
    /**
     * Any id other than 4 takes the offset check. For example, first index 0 with offset 12 gives
     * true for both ids, while index 3 with offset 0 gives false for both.
     */
    override fun invoke() = if (id == 4) list.firstVisibleItemIndex == 0 else list.firstVisibleItemScrollOffset > 0
}

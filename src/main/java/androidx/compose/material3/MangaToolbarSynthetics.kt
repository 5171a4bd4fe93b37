package androidx.compose.material3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntSize

// Lambdas of the manga toolbar under the R8 names its first-commit host calls them by.

/** Keeps the toolbar's measured height (id 1). */
class `NavigationBarKt$$ExternalSyntheticLambda3`(private val height: MutableIntState, private val id: Int) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        height.intValue = size.height
    }
}

/** Reads an animated alpha: title (5) or background (6). */
class `NavigationBarKt$$ExternalSyntheticLambda6`(private val alpha: State<Float>, private val id: Int) : () -> Float {
    override fun invoke() = alpha.value
}

/** Over the chapter list: 4 whether its first item (the header) is showing, 5 whether that item is scrolled at all. */
class `DatePickerKt$$ExternalSyntheticLambda70`(private val list: LazyListState, private val id: Int) : () -> Boolean {
    override fun invoke() = if (id == 4) list.firstVisibleItemIndex == 0 else list.firstVisibleItemScrollOffset > 0
}

@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.category.model.Category
import eu.kanade.presentation.browse.composeIn as render

// The category list's rows as the compiled lambdas of its items() call.

/** A row's key: [keySelector] of its category. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$2`(private val keySelector: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = keySelector(list[index])!!
}

/** Category rows carry no content type. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$3`(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** A category's row: its name; a tap renames it. The other two callbacks (delete, hide) and the reorder state are captured with it. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$4`(
    private val list: List<*>,
    private val state: ReorderableLazyListState,
    private val onRename: Function1<*, *>,
    private val second: Function1<*, *>,
    private val third: Function1<*, *>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        val category = list[index] as Category
        TextPreferenceWidget(title = category.name, onPreferenceClick = { (onRename as (Category) -> Unit)(category) })
    }
}

/*
 * Supplies the three per-index functions a category lazy list needs: a key, a content type and the
 * row content. The key function feeds each category to a caller-given selector, and the content
 * type is always null. The row wraps each category in a reorderable item keyed by its id, so drags
 * through the shared ReorderableLazyListState move it. The row's callbacks are untyped and are
 * cast to category consumers only when a button or a drag fires.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package eu.kanade.presentation.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import tachiyomi.domain.category.model.Category
import eu.kanade.presentation.browse.composeIn as render

// The category list's rows as the compiled lambdas of its items() call.

/** A row's key: [keySelector] of its category. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$2`(private val keySelector: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    /**
     * The !! makes a null key throw NullPointerException, since lazy list keys must be non-null;
     * keys must also be unique across the list.
     */
    override fun invoke(index: Int): Any = keySelector(list[index])!!
}

/** Category rows carry no content type. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$3`(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** A category's row: a handle that moves it (its drop calls [onMoved]), its name, rename and delete. */
class `CategoryScreenKt$CategoryContent$lambda$3$0$$inlined$items$default$4`(
    private val list: List<*>,
    private val state: ReorderableLazyListState,
    private val onRename: Function1<*, *>,
    private val onDelete: Function1<*, *>,
    private val onMoved: Function1<*, *>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = render(composer) {
        val category = list[index] as Category
        // The reorderable item is keyed by category id, so the shared state follows the dragged
        // row by id while it moves.
        scope.ReorderableItem(state, category.id) {
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(
                    Icons.Outlined.DragHandle,
                    stringResource(R.string.action_move_entry, category.name),
                    Modifier.draggableHandle(onDragStopped = { (onMoved as (Category) -> Unit)(category) }),
                )
                // Weight 1 gives the name all space left after the handle and two buttons, pushing
                // rename and delete to the row's end.
                Text(category.name, Modifier.weight(1f))
                IconButton(onClick = { (onRename as (Category) -> Unit)(category) }) {
                    Icon(Icons.Outlined.Edit, stringResource(R.string.action_rename_entry, category.name))
                }
                IconButton(onClick = { (onDelete as (Category) -> Unit)(category) }) {
                    Icon(Icons.Outlined.Delete, stringResource(R.string.action_delete_entry, category.name))
                }
            }
        }
    }
}

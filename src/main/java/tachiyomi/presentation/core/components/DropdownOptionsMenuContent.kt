/*
 * Fills an exposed dropdown menu with one item per element of an array, labelled by its toString.
 * A click reports the element's index through onSelect and then closes the menu by writing false
 * into the expanded state the caller passes in.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Menu content of an exposed dropdown: one item per option, selecting it by index.
 */
class DropdownOptionsMenuContent(
    val options: Array<out Any>,
    val onSelect: (Int) -> Unit,
    val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Items follow array order, so index 2 means the third option; an empty array draws no
        // items. The click lambda is remembered per onSelect and index.
        options.forEachIndexed { index, option ->
            DropdownMenuItem(
                text = { Text(text = option.toString()) },
                onClick = remember(onSelect, index) { { onSelect(index); expanded.value = false } },
                contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
            )
        }
    }
}

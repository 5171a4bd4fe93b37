/*
 * Provides the two row types of the navigation-tab list: a section header, and a draggable tab row
 * that shows an icon, a title and a drag handle.
 */
package eu.kanade.presentation.more.settings.screen.appearance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Uses the same 16 and 12 dp padding as the tab rows, so header text lines up with the tab titles.
 */
@Composable
fun SectionHeader(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

/** A tab of the navigation list, moved by dragging its handle. */
@Composable
fun ReorderableCollectionItemScope.DraggableNavTabListItem(item: NavListItem.TabEntry, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so anything it adds sits outside the full-width padding.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Decorative, since the title beside it already names the tab.
        Icon(imageVector = item.icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        // Weight 1 takes the leftover width, which pushes the handle to the end.
        Text(text = item.title, modifier = Modifier.weight(1f))
        // draggableHandle exists only in ReorderableCollectionItemScope, which is why this
        // function extends that scope; a drag starts only from this icon.
        Icon(imageVector = Icons.Outlined.DragHandle, contentDescription = null, modifier = Modifier.draggableHandle())
    }
}

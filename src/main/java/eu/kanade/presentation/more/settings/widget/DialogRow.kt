/*
 * Draws one checkbox row for a settings dialog, with the whole full-width row as the tap target.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A checkable row of a settings dialog; a click anywhere on it runs [onClick]. */
@Composable
fun DialogRow(label: String, checked: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the 4 dp vertical padding counts as part of the tap area.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null onCheckedChange makes the box display only; onClick must change checked for the
        // box to update.
        Checkbox(checked = checked, onCheckedChange = null)
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(start = 8.dp))
    }
}

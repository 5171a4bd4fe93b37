/*
 * Draws the group page as a column of radio rows, one per entry in model.groupTypes. The selected
 * row is the one whose index equals model.groupType. A tap on a row or on its radio button passes
 * that index to model.setGrouping. The whole body runs inside composeIn with the given composer.
 */
package eu.kanade.presentation.library

import eu.kanade.presentation.browse.composeIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.ui.library.LibrarySettingsScreenModel

/**
 * The library settings dialog's group page: one choice per way of grouping. Without categories ([hasCategories]
 * false) the first way, by category, is not offered.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun GroupPage(model: LibrarySettingsScreenModel, hasCategories: Boolean, composer: Composer, changed: Int) {
    composeIn(composer, 1) {
        Column {
            // The index i is the grouping value itself. Hiding index 0 leaves the rest unchanged,
            // so without categories the rows still set 1, 2 and so on.
            model.groupTypes.forEachIndexed { i, name ->
                if (i > 0 || hasCategories) {
                    Row(Modifier.clickable { model.setGrouping(i) }, verticalAlignment = Alignment.CenterVertically) {
                        // Checked only while the model's current value equals this row's index.
                        RadioButton(model.groupType.intValue == i, { model.setGrouping(i) })
                        Text(name)
                    }
                }
            }
        }
    }
}

package tachiyomi.presentation.core.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.manga.components.MangaNotesSection
import eu.kanade.presentation.more.settings.widget.DialogRow

/**
 * Runs the item picked by [classId] again with the captured arguments when its scope recomposes:
 * 0 a checkbox item, 1 the manga notes section, 2 a dialog row, otherwise a radio item.
 */
class SelectableItemRecomposition(
    val title: String,
    val check: Boolean,
    val onClick: () -> Unit,
    val classId: Int,
) {

    @Composable
    operator fun invoke() {
        // Every target gets title, check and onClick positionally, in that order. Any classId
        // above 2, or below 0, shows a radio item.
        when (classId) {
            0 -> CheckboxItem(title, check, onClick)
            1 -> MangaNotesSection(title, check, onClick, modifier = Modifier)
            2 -> DialogRow(title, check, onClick)
            else -> RadioItem(title, check, onClick)
        }
    }
}

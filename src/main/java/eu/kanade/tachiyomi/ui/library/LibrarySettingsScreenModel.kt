package eu.kanade.tachiyomi.ui.library

import androidx.compose.runtime.mutableIntStateOf

/**
 * The library settings dialog's model is not in the tree and no job opens the dialog: this holds only what its
 * group page reads, the ways to group the library and the chosen one.
 */
class LibrarySettingsScreenModel(val groupTypes: List<String>) {
    val groupType = mutableIntStateOf(0)

    fun setGrouping(index: Int) {
        groupType.intValue = index
    }
}

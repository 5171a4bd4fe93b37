/*
 * Holds the group page's choice as a Compose int state indexing groupTypes, starting at 0, so
 * composition that reads it recomposes when setGrouping changes it.
 */
package eu.kanade.tachiyomi.ui.library

import androidx.compose.runtime.mutableIntStateOf

/**
 * What the library settings dialog's group page reads: the ways to group the library and the chosen one.
 */
class LibrarySettingsScreenModel(val groupTypes: List<String>) {
    val groupType = mutableIntStateOf(0)

    fun setGrouping(index: Int) {
        groupType.intValue = index
    }
}

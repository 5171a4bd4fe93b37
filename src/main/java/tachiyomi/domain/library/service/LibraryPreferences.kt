/*
 * Reads library settings from the PreferenceStore, each under a fixed key with its own default.
 */
package tachiyomi.domain.library.service

import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum
import tachiyomi.domain.library.model.LibraryDisplayMode

class LibraryPreferences(
    val preferenceStore: PreferenceStore,
) {

    /**
     * Defaults to CompactGrid when nothing is stored.
     */
    fun displayMode() = preferenceStore.getEnum("pref_display_mode_library", LibraryDisplayMode.CompactGrid)

    /** Grid columns by orientation; 0 lets the width decide. */
    fun portraitColumns() = preferenceStore.getInt("pref_library_columns_portrait_key", 0)

    /**
     * As with portrait, 0 means no fixed column count.
     */
    fun landscapeColumns() = preferenceStore.getInt("pref_library_columns_landscape_key", 0)

    /** What swiping a chapter row does. */
    enum class ChapterSwipeAction {
        ToggleRead,
        ToggleBookmark,
        Download,
        Disabled,
    }
}

package tachiyomi.domain.library.service

import tachiyomi.core.common.preference.PreferenceStore

class LibraryPreferences(
    val preferenceStore: PreferenceStore,
) {

    /** What swiping a chapter row does. */
    enum class ChapterSwipeAction {
        ToggleRead,
        ToggleBookmark,
        Download,
        Disabled,
    }
}

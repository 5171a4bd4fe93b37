/*
 * Wraps the preference store with one accessor per reader setting, each pairing a fixed key with
 * its default. Each accessor returns whatever the store's getter gives for that key. Renaming a
 * key string leaves the value saved under the old key unreachable.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import tachiyomi.core.common.preference.PreferenceStore

class ReaderPreferences(val preferenceStore: PreferenceStore) {
    /**
     * Stores a ReadingMode flagValue. When unset it is 2, which ReadingMode.fromPreference maps
     * back to RIGHT_TO_LEFT.
     */
    fun defaultReadingMode() = preferenceStore.getInt("pref_default_reading_mode_key", ReadingMode.RIGHT_TO_LEFT.flagValue)

    /**
     * When unset it is 1, which ReaderOrientation.fromPreference maps to FREE rather than DEFAULT.
     */
    fun defaultOrientationType() = preferenceStore.getInt("pref_default_orientation_type_key", ReaderOrientation.FREE.flagValue)

    /** 0: single pages, 1: double pages, 2: automatic (the pager's own switch). */
    fun pageLayout() = preferenceStore.getInt("page_layout", 0)

    fun invertDoublePages() = preferenceStore.getBoolean("invert_double_pages", false)

    fun ocrOverlayEnabled() = preferenceStore.getBoolean("reader_ocr_overlay_enabled", false)

    fun autoScrollInterval() = preferenceStore.getInt("auto_scroll_interval", 5)

    fun flashInterval() = preferenceStore.getInt("pref_eink_flash_interval", 1)

    fun downloadAheadAmount() = preferenceStore.getInt("auto_download_while_reading", 0)

    fun dualPageSplitPaged() = preferenceStore.getBoolean("pref_dual_page_split", false)

    fun dualPageRotateToFit() = preferenceStore.getBoolean("pref_dual_page_rotate", false)

    fun dualPageSplitWebtoon() = preferenceStore.getBoolean("pref_dual_page_split_webtoon", false)

    fun dualPageRotateToFitWebtoon() = preferenceStore.getBoolean("pref_dual_page_rotate_webtoon", false)
}

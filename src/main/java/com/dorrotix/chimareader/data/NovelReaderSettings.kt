/*
 * Holds the reader's preferences in novelReaderDataStore. PreferencesKeys names every stored key,
 * and each property maps the store's data flow to one value, with a default for a missing key.
 * Each setter writes one key in a DataStore edit. Enums are stored by name and read back by
 * matching that name. Some reads go through dedicated Flow classes such as ThemeFlow, and some
 * writes go through MutablePreferences extensions such as setTheme. Both sides must use the same
 * PreferencesKeys entry for a value to round-trip.
 */
package com.dorrotix.chimareader.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable

/** The reader's colours; SYSTEM follows the device's light or dark mode. */
enum class Theme { SYSTEM, LIGHT, DARK, SEPIA }

/** When reading statistics start counting on their own. */
enum class StatisticsAutostartMode { OFF, ON_OPEN, ON_PAGE_TURN }

/** How stored statistics meet those that a sync brings: merged, or one side replacing the other. */
@Serializable
enum class StatisticsSyncMode { MERGE, REPLACE }

/**
 * The novel reader's settings, kept in [novelReaderDataStore]: a flow for each key and a setter
 * that stores it.
 */
class NovelReaderSettings(private val context: Context) {
    /**
     * These strings are the names stored on disk; changing one leaves the value saved under the
     * old name unread.
     */
    object PreferencesKeys {
        /**
         * Holds a Theme name, read back through ThemeFlow.
         */
        val THEME = stringPreferencesKey("theme")
        /**
         * Also holds a Theme name, read by name match with SYSTEM as the fallback.
         */
        val UI_THEME = stringPreferencesKey("ui_theme")
        val SYSTEM_LIGHT_SEPIA = booleanPreferencesKey("system_light_sepia")
        val FONT_SIZE = intPreferencesKey("font_size")
        val SELECTED_FONT = stringPreferencesKey("selected_font")
        val VERTICAL_WRITING = booleanPreferencesKey("vertical_writing")
        val VERTICAL_PADDING = intPreferencesKey("vertical_padding")
        val CONTINUOUS_MODE = booleanPreferencesKey("continuous_mode")
        val CHAPTER_SWIPE_DISTANCE = intPreferencesKey("chapter_swipe_distance")
        val READER_HIDE_FURIGANA = booleanPreferencesKey("reader_hide_furigana")
        val READER_SHOW_TITLE = booleanPreferencesKey("reader_show_title")
        val READER_SHOW_PERCENTAGE = booleanPreferencesKey("reader_show_percentage")
        val READER_SHOW_CHARACTERS = booleanPreferencesKey("reader_show_characters")
        val READER_SHOW_PROGRESS_TOP = booleanPreferencesKey("reader_show_progress_top")
        val READER_SHOW_READING_SPEED = booleanPreferencesKey("reader_show_reading_speed")
        val READER_SHOW_READING_TIME = booleanPreferencesKey("reader_show_reading_time")
        val SCAN_LENGTH = intPreferencesKey("scan_length")
        val STATISTICS_AUTOSTART_MODE = stringPreferencesKey("statistics_autostart_mode")
    }

    /**
     * A getter, so every property read and every collect goes to the data store's current data
     * flow.
     */
    private val data: Flow<Preferences> get() = context.novelReaderDataStore.data

    val theme: Flow<Theme> get() = ThemeFlow(data)
    /**
     * A missing or unknown name gives SYSTEM; firstOrNull over the entries never throws.
     */
    val uiTheme: Flow<Theme> get() = data.map { prefs -> Theme.entries.firstOrNull { it.name == prefs[PreferencesKeys.UI_THEME] } ?: Theme.SYSTEM }
    /**
     * Off unless stored.
     */
    val systemLightSepia: Flow<Boolean> get() = data.map { it[PreferencesKeys.SYSTEM_LIGHT_SEPIA] ?: false }
    val fontSize: Flow<Int> get() = FontSizeFlow(data)
    val selectedFont: Flow<String> get() = SelectedFontFlow(data)
    val verticalWriting: Flow<Boolean> get() = VerticalWritingFlow(data)
    /**
     * Defaults to 0.
     */
    val verticalPadding: Flow<Int> get() = data.map { it[PreferencesKeys.VERTICAL_PADDING] ?: 0 }
    val continuousMode: Flow<Boolean> get() = ContinuousModeFlow(data)
    val chapterSwipeDistance: Flow<Int> get() = ChapterSwipeDistanceFlow(data)
    val hideFurigana: Flow<Boolean> get() = HideFuriganaFlow(data)
    /**
     * Title and percentage default to shown; characters, top progress, speed and time default to
     * hidden.
     */
    val showTitle: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_TITLE] ?: true }
    val showPercentage: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_PERCENTAGE] ?: true }
    val showCharacters: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_CHARACTERS] ?: false }
    val showProgressTop: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_PROGRESS_TOP] ?: false }
    val showReadingSpeed: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_READING_SPEED] ?: false }
    val showReadingTime: Flow<Boolean> get() = data.map { it[PreferencesKeys.READER_SHOW_READING_TIME] ?: false }
    /**
     * Defaults to 16 when unset.
     */
    val scanLength: Flow<Int> get() = data.map { it[PreferencesKeys.SCAN_LENGTH] ?: 16 }
    /**
     * A missing or unknown name reads as OFF.
     */
    val statisticsAutostartMode: Flow<StatisticsAutostartMode> get() = data.map { prefs ->
        StatisticsAutostartMode.entries.firstOrNull { it.name == prefs[PreferencesKeys.STATISTICS_AUTOSTART_MODE] } ?: StatisticsAutostartMode.OFF
    }

    /**
     * All setters go through here, each changing one key in its own DataStore edit, which suspends
     * until the change is written.
     */
    private suspend fun edit(block: (androidx.datastore.preferences.core.MutablePreferences) -> Unit) {
        context.novelReaderDataStore.edit { block(it) }
    }

    /**
     * Written through the setTheme extension on MutablePreferences and read back through
     * ThemeFlow.
     */
    suspend fun setTheme(value: Theme) = edit { it.setTheme(value) }
    suspend fun setUiTheme(value: Theme) = edit { it.setUiTheme(value) }
    suspend fun setSystemLightSepia(value: Boolean) = edit { it.setSystemLightSepia(value) }
    /**
     * Stored as given; no range is applied to the size here.
     */
    suspend fun setFontSize(value: Int) = edit { it[PreferencesKeys.FONT_SIZE] = value }
    suspend fun setSelectedFont(value: String) = edit { it.setSelectedFont(value) }
    suspend fun setVerticalWriting(value: Boolean) = edit { it.setVerticalWriting(value) }
    suspend fun setVerticalPadding(value: Int) = edit { it.setVerticalPadding(value) }
    /**
     * Written directly to the key that ContinuousModeFlow reads.
     */
    suspend fun setContinuousMode(value: Boolean) = edit { it[PreferencesKeys.CONTINUOUS_MODE] = value }
    /**
     * Written directly; the reader's default of 96 applies only while nothing is stored, and 0 is
     * kept as 0.
     */
    suspend fun setChapterSwipeDistance(value: Int) = edit { it[PreferencesKeys.CHAPTER_SWIPE_DISTANCE] = value }
    suspend fun setReaderHideFurigana(value: Boolean) = edit { it.setReaderHideFurigana(value) }
    suspend fun setReaderShowTitle(value: Boolean) = edit { it.setReaderShowTitle(value) }
    suspend fun setReaderShowPercentage(value: Boolean) = edit { it.setReaderShowPercentage(value) }
    suspend fun setReaderShowCharacters(value: Boolean) = edit { it.setReaderShowCharacters(value) }
    suspend fun setReaderShowProgressTop(value: Boolean) = edit { it.setReaderShowProgressTop(value) }
    suspend fun setReaderShowReadingSpeed(value: Boolean) = edit { it.setReaderShowReadingSpeed(value) }
    suspend fun setReaderShowReadingTime(value: Boolean) = edit { it.setReaderShowReadingTime(value) }
    suspend fun setScanLength(value: Int) = edit { it.setScanLength(value) }
    /**
     * Read back by matching enum names, falling back to OFF.
     */
    suspend fun setStatisticsAutostartMode(value: StatisticsAutostartMode) = edit { it.setStatisticsAutostartMode(value) }
}

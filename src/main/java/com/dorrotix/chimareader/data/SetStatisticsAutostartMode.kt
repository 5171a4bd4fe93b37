/*
 * Stores the enum constant's name as a String, so renaming a constant changes what gets written.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setStatisticsAutostartMode(value: StatisticsAutostartMode) {
    set(NovelReaderSettings.PreferencesKeys.STATISTICS_AUTOSTART_MODE, value.name)
}

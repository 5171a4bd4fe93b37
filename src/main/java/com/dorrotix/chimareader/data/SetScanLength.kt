/*
 * Writes the Int under SCAN_LENGTH as given, with no range check here.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setScanLength(value: Int) {
    set(NovelReaderSettings.PreferencesKeys.SCAN_LENGTH, value)
}

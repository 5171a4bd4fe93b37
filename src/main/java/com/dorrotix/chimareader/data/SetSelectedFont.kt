/*
 * Writes the given String under SELECTED_FONT, replacing the previously stored value.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSelectedFont(value: String) {
    set(NovelReaderSettings.PreferencesKeys.SELECTED_FONT, value)
}

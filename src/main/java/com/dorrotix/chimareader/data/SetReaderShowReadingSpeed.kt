/*
 * Writes a Boolean under the READER_SHOW_READING_SPEED key, overwriting whatever value was stored
 * before.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReaderShowReadingSpeed(value: Boolean) {
    set(NovelReaderSettings.PreferencesKeys.READER_SHOW_READING_SPEED, value)
}

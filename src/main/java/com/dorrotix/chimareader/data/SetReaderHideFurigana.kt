/*
 * Writes a Boolean under the READER_HIDE_FURIGANA key, replacing any value already stored there.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReaderHideFurigana(value: Boolean) {
    set(NovelReaderSettings.PreferencesKeys.READER_HIDE_FURIGANA, value)
}

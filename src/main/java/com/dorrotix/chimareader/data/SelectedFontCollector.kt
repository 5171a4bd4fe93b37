/*
 * Turns each Preferences snapshot into the selected font name and forwards that String to the
 * wrapped collector.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedFontCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A snapshot without SELECTED_FONT yields "System".
        collector.emit(value[NovelReaderSettings.PreferencesKeys.SELECTED_FONT] ?: "System")
    }
}

/*
 * Turns each Preferences snapshot into its stored font size and forwards that Int to the wrapped
 * collector.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class FontSizeCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A snapshot without FONT_SIZE yields 18.
        collector.emit(value[NovelReaderSettings.PreferencesKeys.FONT_SIZE] ?: 18)
    }
}

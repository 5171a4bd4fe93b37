/*
 * Adapts a Preferences flow into an Int flow; each collect wraps the downstream collector in
 * FontSizeCollector, which does the mapping.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FontSizeFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(FontSizeCollector(collector))
    }
}

/*
 * Adapts a Preferences flow into a Boolean flow; each collect wraps the downstream collector in
 * VerticalWritingCollector, which maps every snapshot to its flag.
 */
package com.dorrotix.chimareader.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VerticalWritingFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(VerticalWritingCollector(collector))
    }
}

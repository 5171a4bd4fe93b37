/*
 * Shows the book's reading totals from the view model's statistics flow, with buttons that start,
 * pause or reset tracking and a choice of autostart mode. The chosen mode is stored through
 * vm.update. The sheet redraws when the setting flow brings it back.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import com.dorrotix.chimareader.data.StatisticsAutostartMode

/** The book's reading statistics, their start and pause, and when they start on their own. */
@Composable
internal fun StatisticsSheet(vm: ReaderViewModel) {
    val statistics by vm.statistics.collectAsState()
    val tracking by vm.isTracking.collectAsState()
    // Null until the setting's flow first emits.
    val autostart by vm.settings.statisticsAutostartMode.collectAsState(null)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Whole minutes only: 150 000 ms shows as 2.
        ReaderScreenKt.readerLambda4((statistics.readingTimeMs / 60_000).toInt(), currentComposer, 0)
        ReaderScreenKt.readerLambda3(statistics.charactersRead, currentComposer, 0)
        Text("${statistics.charactersPerMinute} characters per minute")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One button serves both: its label and its action follow tracking, so it shows Pause
            // while a session runs.
            Button(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, if (tracking) 7 else 6).action()) { Text(if (tracking) "Pause" else "Start") }
            OutlinedButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 11).action()) { Text("Reset") }
        }
        Heading("Start on their own")
        val modes = listOf(
            StatisticsAutostartMode.OFF to @Composable { Text("Off") },
            StatisticsAutostartMode.ON_OPEN to @Composable { Text("On opening") },
            StatisticsAutostartMode.ON_PAGE_TURN to @Composable { Text("On turning a page") },
        )
        // The choice goes through vm.update, so it is stored asynchronously and reaches autostart
        // through the flow.
        Choices(modes, autostart) { vm.update { setStatisticsAutostartMode(it) } }
    }
}

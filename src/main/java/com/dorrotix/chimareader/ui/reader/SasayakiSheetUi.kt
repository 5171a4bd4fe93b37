/*
 * Draws the audiobook sheet from the view model's playback, playing and match flows, and sends
 * taps and slider moves back to the view model. Until an audio file is imported only the import
 * button shows. After that come the cue button, the transport row, the delay and rate sliders and
 * the match summary.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/** The book's audiobook: import or replace its file and its cue file, play it, and set its delay and rate. */
@Composable
internal fun SasayakiSheet(vm: ReaderViewModel, onPickAudio: () -> Unit, onPickCues: () -> Unit) {
    val playback by vm.sasayaki.collectAsState()
    val playing by vm.isPlaying.collectAsState()
    val matches by vm.sasayakiMatches.collectAsState()
    val labels = SasayakiSheetLabels
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The label turns to Replace once playback data exists, which importSasayakiAudio creates.
        OutlinedButton(onClick = onPickAudio, content = if (playback != null) labels.replaceAudioLabel else labels.importAudioLabel)
        // Without playback data the sheet stops here, leaving only the audio button.
        val data = playback ?: return@Column
        OutlinedButton(onClick = onPickCues) { Text(if (matches != null) "Replace Cue File (SRT)" else "Import Cue File (SRT)") }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 9).action()) { Icon(Icons.Filled.Replay10, "Back 10 seconds") }
            IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 8).action()) {
                if (playing) Icon(Icons.Filled.Pause, "Pause") else Icon(Icons.Filled.PlayArrow, "Play")
            }
            IconButton(onClick = ReaderScreenKtExternalSyntheticLambda40(vm, 10).action()) { Icon(Icons.Filled.Forward10, "Forward 10 seconds") }
            // Shows the kept text position, which changes on pause, on seek and at the end of
            // playback, not on every poll.
            Text("%.1f s".format(data.lastPosition))
        }
        Text("Delay: %.1f s".format(data.delay))
        // The delay in seconds, from -5 to 5; it is added to the text time to find the audio time.
        Slider(value = data.delay.toFloat(), onValueChange = { setting(vm, 10)(it) }, valueRange = -5f..5f)
        Text("Rate: %.2f×".format(data.rate))
        // The rate as a speed factor, from half speed to double.
        Slider(value = data.rate, onValueChange = { setting(vm, 11)(it) }, valueRange = 0.5f..2f)
        matches?.let { Text("${it.matches.size} cues placed in the text, ${it.unmatched} not found") }
    }
}

/*
 * Holds the two fixed labels that the audio button in SasayakiSheet switches between, chosen by
 * whether playback data exists.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * RowScope labels for the audio file actions. Each captures nothing, so one instance is reused.
 */
object SasayakiSheetLabels {
  internal val replaceAudioLabel: @Composable (RowScope.() -> Unit) = { Text(text = "Replace Audio File") }

  internal val importAudioLabel: @Composable (RowScope.() -> Unit) = { Text(text = "Import Audio File") }
}

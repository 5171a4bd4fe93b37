/*
 * Writes the index into the Compose state, so whatever reads it recomposes.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import androidx.compose.runtime.MutableIntState

/** Selects the OCR candidate at [index]. */
fun setOcrSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

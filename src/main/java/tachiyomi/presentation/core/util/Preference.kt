/*
 * Turns a preference into Compose State that follows its changes.
 */
package tachiyomi.presentation.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import tachiyomi.core.common.preference.Preference

/** The preference's value, updated whenever it is set. */
@Composable
fun <T> Preference<T>.collectAsState(): State<T> {
    // Keyed on key(), so the flow is built once per preference key.
    val flow = remember(key()) { changes() }
    // get() seeds the state, so the first frame shows the stored value before the flow emits.
    return flow.collectAsState(initial = get())
}

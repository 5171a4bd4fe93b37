/*
 * Wraps a stored preference as Compose MutableState. Reads come from a snapshot state that starts
 * with the stored value and is kept current by collecting changes() in the given scope. Writes go
 * to the preference only.
 */
package eu.kanade.core.preference

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tachiyomi.core.common.preference.Preference

/** A preference as Compose state: it follows the stored value while [scope] lives, and setting it stores it. */
class PreferenceMutableState<T>(
    private val preference: Preference<T>,
    scope: CoroutineScope,
) : MutableState<T> {

    private val current = mutableStateOf(preference.get())

    val state: State<T> get() = current

    init {
        preference.changes()
            .onEach { current.value = it }
            .launchIn(scope)
    }

    override var value: T
        get() = current.value
        set(value) {
            // current is not set here; it takes the new value when changes() emits it.
            preference.set(value)
        }

    override fun component1(): T = value

    override fun component2(): (T) -> Unit = { value = it }
}

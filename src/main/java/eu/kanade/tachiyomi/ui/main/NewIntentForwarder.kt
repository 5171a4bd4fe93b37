/*
 * Forwards each intent it receives into the captured producer scope with trySend, which never
 * suspends, so an intent the channel cannot take is dropped.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Intent
import androidx.core.util.Consumer
import kotlinx.coroutines.channels.ProducerScope

/** Hands each new intent of the activity to the producer it captured ([classId] 1). */
@Suppress("UNCHECKED_CAST")
class NewIntentForwarder(private val scope: ProducerScope<*>, private val classId: Int) : Consumer<Intent> {
    override fun accept(value: Intent) {
        (scope as ProducerScope<Intent>).trySend(value)
    }
}

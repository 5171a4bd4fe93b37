package eu.kanade.tachiyomi.ui.main

import android.content.Context
import androidx.activity.ComponentActivity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * The context must be a ComponentActivity or the cast throws.
 */
internal suspend fun ProducerScope<*>.handleNewIntentUpdates(context: Context) {
    val activity = context as ComponentActivity
    val listener = NewIntentForwarder(this, 1)
    activity.addOnNewIntentListener(listener)
    val removeListener = RemoveNewIntentListener(22, activity, listener)
    // This suspends until the producer closes or is cancelled, then runs removeListener, which holds the
    // activity and the listener.
    awaitClose(removeListener)
}

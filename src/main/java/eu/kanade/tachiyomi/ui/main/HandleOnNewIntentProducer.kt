package eu.kanade.tachiyomi.ui.main

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.window.layout.`WindowInfoTrackerImpl$windowLayoutInfo$2$$ExternalSyntheticLambda0`
import eu.kanade.tachiyomi.`App$$ExternalSyntheticLambda3`
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * The context must be a ComponentActivity or the cast throws.
 */
internal suspend fun ProducerScope<*>.handleNewIntentUpdates(context: Context) {
    val activity = context as ComponentActivity
    val lambda = `WindowInfoTrackerImpl$windowLayoutInfo$2$$ExternalSyntheticLambda0`(this, 1)
    activity.addOnNewIntentListener(lambda)
    val lambda2 = `App$$ExternalSyntheticLambda3`(22, activity, lambda)
    // This suspends until the producer closes or is cancelled, then runs lambda2, which holds the
    // activity and the listener.
    awaitClose(lambda2)
}

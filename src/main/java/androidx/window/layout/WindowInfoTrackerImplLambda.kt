package androidx.window.layout

import android.content.Intent
import androidx.core.util.Consumer
import kotlinx.coroutines.channels.ProducerScope

/** R8-merged listener: hands each value it receives to the producer it captured (id 1: the activity's new intents). */
@Suppress("UNCHECKED_CAST")
class `WindowInfoTrackerImpl$windowLayoutInfo$2$$ExternalSyntheticLambda0`(private val scope: ProducerScope<*>, private val classId: Int) : Consumer<Intent> {
    override fun accept(value: Intent) {
        (scope as ProducerScope<Intent>).trySend(value)
    }
}

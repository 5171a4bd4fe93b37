package eu.kanade.tachiyomi

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.core.util.Consumer

/** R8-merged close action picked by [classId]; 22 takes the new-intent listener off the activity. */
@Suppress("UNCHECKED_CAST")
class `App$$ExternalSyntheticLambda3`(private val classId: Int, private val owner: Any, private val listener: Any) : () -> Unit {
    override fun invoke() {
        (owner as ComponentActivity).removeOnNewIntentListener(listener as Consumer<Intent>)
    }
}

/*
 * Removes the given new-intent listener from the given activity when invoked. Both are stored
 * untyped and cast on each call, so a wrong type fails only then, with ClassCastException.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.core.util.Consumer

/** The close action of the new-intent flow: takes the new-intent listener off the activity ([classId] 22). */
@Suppress("UNCHECKED_CAST")
class RemoveNewIntentListener(private val classId: Int, private val owner: Any, private val listener: Any) : () -> Unit {
    override fun invoke() {
        (owner as ComponentActivity).removeOnNewIntentListener(listener as Consumer<Intent>)
    }
}

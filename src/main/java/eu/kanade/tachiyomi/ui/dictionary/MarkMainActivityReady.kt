/*
 * Sets the ready flag when the context is MainActivity; otherwise it does nothing.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context

internal suspend fun markMainActivityReady(context: Context) {
    (context as? eu.kanade.tachiyomi.ui.main.MainActivity)?.let { activity ->
        activity.ready = true
    }
}

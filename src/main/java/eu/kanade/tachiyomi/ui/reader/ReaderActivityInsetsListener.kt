/*
 * Pads a view for window insets through the activity, with separate flags for the top and bottom
 * edges, and then returns the same insets it received.
 */
package eu.kanade.tachiyomi.ui.reader

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class ReaderActivityInsetsListener(
    private val activity: ReaderActivity,
    private val applyTop: Boolean,
    private val applyBottom: Boolean,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        with(activity) {
            // with(activity) makes the activity the receiver, so its member extension
            // applyInsetsPadding can be called on v.
            v.applyInsetsPadding(insets, applyTop, applyBottom)
        }
        return insets
    }
}

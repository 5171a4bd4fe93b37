/*
 * A no-argument action whose behaviour is chosen by classId. Id 0 steps the active tab back by
 * one, id 1 returns the wrapped WebView, and any other id sets a text state to the empty string.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import android.webkit.WebView

class DictionaryTabAction(
    private val value: Any,
    private val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                val activeTabIndex = value as MutableIntState
                // At index 0 this does nothing, so the index never goes below zero.
                if (activeTabIndex.intValue > 0) {
                    setActiveTabIndex(activeTabIndex, activeTabIndex.intValue - 1)
                }
            }
            1 -> {
                return value as WebView
            }
            else -> {
                val v = value as MutableState<Any?>
                v.value = ""
            }
        }
        return Unit
    }
}

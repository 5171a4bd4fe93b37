/*
 * A one-argument callback switched by classId. Id 0 stores an HTML string in the state. Any other
 * id returns the WebView cached in that same state, building one from the passed Context and
 * storing it on the first call.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class DictionaryTabCallback(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val html = p1 as String
                state.value = html
            }
            else -> {
                val context = p1 as Context
                return state.value as WebView? ?: WebView(context).also {
                    state.value = it
                }
            }
        }
        return Unit
    }
}

/*
 * Serves as the body of a DisposableEffect. When invoked, it returns an OnDispose built from the
 * WebView state, the text field state and the session manager, so the cleanup is bound to the
 * objects given at construction.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.dictionary.DictionaryTab.DictionarySessionManager

class DisposeEffectHandler(
    private val manager: DictionarySessionManager,
    private val webViewState: MutableState<WebView?>,
    private val textState: MutableState<androidx.compose.ui.text.input.TextFieldValue>,
) : Function1<DisposableEffectScope, Any> {
    override fun invoke(scope: DisposableEffectScope): Any {
        return OnDispose(
            webViewState = webViewState,
            textState = textState,
            manager = manager,
        )
    }
}

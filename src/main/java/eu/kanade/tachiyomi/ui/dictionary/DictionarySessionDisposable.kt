/*
 * Releases the resources of a dictionary session when the Compose effect leaves the composition.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.runtime.DisposableEffectResult
import solvitia.HoshiDicts
import kotlinx.coroutines.Job

class DictionarySessionDisposable(
    private val sessionManager: DictionaryTab.DictionarySessionManager,
    private val searchJob: androidx.compose.runtime.MutableState<Job?>,
    private val retainedWebView: androidx.compose.runtime.MutableState<android.webkit.WebView?>,
) : DisposableEffectResult {
    override fun dispose() {
        searchJob.value?.cancel()
        // The search job is cancelled before the native lookup session is destroyed, and the
        // session reference is then cleared.
        sessionManager.session?.let { HoshiDicts.destroyLookupObject(it) }
        sessionManager.session = null
        retainedWebView.value?.let { webView ->
            runCatching {
                webView.stopLoading()
                webView.destroy()
            }
        }
        retainedWebView.value = null
    }
}

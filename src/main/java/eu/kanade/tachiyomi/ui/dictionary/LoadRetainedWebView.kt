/*
 * Prepares the dictionary screen. It starts dictionary warm-up on the IO dispatcher, makes sure a
 * retained WebView exists with the bootstrap HTML loaded, and then flags that WebView for
 * mounting. The WebView is kept in shared state, so later calls reuse it.
 */
package eu.kanade.tachiyomi.ui.dictionary

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal suspend fun loadRetainedWebView(
    scope: CoroutineScope,
    context: Context,
    activeProfile: solvitia.anki.AnkiProfile,
    sessionManager: DictionaryTab.DictionarySessionManager,
    retainedWebView: MutableState<android.webkit.WebView?>,
    shouldMountWebView: MutableState<Boolean>,
) {
    // Load the dictionaries on the IO dispatcher while the WebView is prepared.
    scope.launch(Dispatchers.IO) {
        warmUpDictionaries(
            context = context,
            activeProfile = activeProfile,
            sessionManager = sessionManager,
        )
    }

    // A new WebView is built only when none is retained, so repeated calls keep the page that is
    // already loaded.
    if (retainedWebView.value == null) {
        val restored = android.webkit.WebView(context)
        restored.settings.javaScriptEnabled = true
        restored.settings.domStorageEnabled = true
        restored.loadDataWithBaseURL(
            DICTIONARY_BASE_URL,
            getDictionaryBootstrapHtml(context),
            "text/html",
            "utf-8",
            null,
        )
        retainedWebView.value = restored
    }
    // Suspends once, which also checks for cancellation, before mounting.
    yield()
    shouldMountWebView.value = true
}

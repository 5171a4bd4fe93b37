package com.kevinnzou.web

// Stand-in for the compose-webview library (io.github.kevinnzou:compose-webview), which is not served here:
// the members the app calls, on android.webkit.WebView. Compiled with the main sources.

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The page a [WebView] shows: the url to load and the last one loaded. */
class WebViewState(val url: String) {
    var lastLoadedUrl: String? by mutableStateOf(null)
    var webView: WebView? = null
}

@Composable
fun rememberWebViewState(url: String) = remember(url) { WebViewState(url) }

/** Back, forward and reload for the [WebView] it is given to. */
class WebViewNavigator {
    var canGoBack by mutableStateOf(false)
    var canGoForward by mutableStateOf(false)
    internal var webView: WebView? = null

    fun navigateBack() { webView?.goBack() }

    fun navigateForward() { webView?.goForward() }

    fun reload() { webView?.reload() }
}

@Composable
fun rememberWebViewNavigator() = remember { WebViewNavigator() }

/** Keeps the state's url and the navigator's back/forward flags up to date. */
open class AccompanistWebViewClient : WebViewClient() {
    lateinit var state: WebViewState
    lateinit var navigator: WebViewNavigator

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        state.lastLoadedUrl = url
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        navigator.canGoBack = view.canGoBack()
        navigator.canGoForward = view.canGoForward()
    }
}

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
) {
    AndroidView(modifier = modifier, factory = { context ->
        WebView(context).also {
            onCreated(it)
            client.state = state
            client.navigator = navigator
            it.webViewClient = client
            navigator.webView = it
            state.webView = it
            // The url is loaded only once, when the view is made. The library's composable also
            // loads a new url whenever the state it is given changes.
            it.loadUrl(state.url)
        }
    })
}

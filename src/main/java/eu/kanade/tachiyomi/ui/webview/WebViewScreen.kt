/*
 * Hosts a page in a Compose WebView with JavaScript and DOM storage on, and keeps the current
 * address and page title in remembered state for the app bar. The client updates the address when
 * each load starts and the title when it finishes. The share, open and clear-cookies callbacks,
 * the navigator and a remembered address stack with a pop callback are handed to
 * BrowseRecommendsScreenLambda4, which draws the bar's actions.
 */
package eu.kanade.tachiyomi.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.stack.mutableStateStackOf
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.kevinnzou.web.AccompanistWebViewClient
import com.kevinnzou.web.WebView
import com.kevinnzou.web.rememberWebViewNavigator
import com.kevinnzou.web.rememberWebViewState
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import exh.recs.BrowseRecommendsScreenLambda4
import tachiyomi.presentation.core.components.material.Scaffold

/** A web page inside the app (the platform WebView), with back, forward, refresh, share, open in browser and clear cookies. */
class WebViewScreen(private val url: String, private val initialTitle: String? = null) : Screen() {

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val state = rememberWebViewState(url)
        val webNavigator = rememberWebViewNavigator()
        // Starts from the given address and title, so the bar shows something before the first
        // load callback.
        val currentUrl = remember { mutableStateOf(url) }
        val title = remember { mutableStateOf(initialTitle) }
        val tabs = remember { mutableStateStackOf(url) }
        val client = remember {
            object : AccompanistWebViewClient() {
                override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: android.graphics.Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    if (url != null) currentUrl.value = url
                }

                override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                    // A blank or missing page title keeps the previous one.
                    title.value = view.title?.takeIf { it.isNotBlank() } ?: title.value
                }
            }
        }
        // The callbacks take Any? and cast it to String. share sends the address as plain text
        // through a chooser.
        val share = { url: Any? -> context.send(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url as String)) }
        val open = { url: Any? -> context.send(Intent(Intent.ACTION_VIEW, Uri.parse(url as String))) }
        val clearCookies = { url: Any? ->
            CookieManager.getInstance().getCookie(url as String)?.split(';')?.forEach {
                CookieManager.getInstance().setCookie(url, it.substringBefore('=').trim() + "=; Max-Age=-1")
            }
        }
        Scaffold(
            topBar = {
                AppBar(
                    title = title.value,
                    subtitle = currentUrl.value,
                    navigateUp = navigator::pop,
                    actions = {
                        BrowseRecommendsScreenLambda4(webNavigator, share, open, clearCookies, currentUrl, tabs, { tabs.pop() }, 5)(this, currentComposer, 0)
                    },
                    scrollBehavior = it,
                )
            },
        ) { padding ->
            WebView(state, Modifier.padding(padding).fillMaxSize(), webNavigator, onCreated = {
                it.settings.javaScriptEnabled = true
                it.settings.domStorageEnabled = true
            }, client = client)
        }
    }

    /**
     * Wraps the intent in a chooser and adds FLAG_ACTIVITY_NEW_TASK, which a start from a
     * non-activity context needs.
     */
    private fun Context.send(intent: Intent) = startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

package eu.kanade.tachiyomi.ui.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/** A web page inside the app (the platform WebView), with back, forward, refresh, share, open in browser and clear cookies. */
class WebViewScreen(private val url: String, private val initialTitle: String? = null) : Screen() {

    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val webView = remember { mutableStateOf<WebView?>(null) }
        val title = remember { mutableStateOf<String?>(initialTitle) }
        val currentUrl = remember { mutableStateOf(url) }
        val canGoBack = remember { mutableStateOf(false) }
        val canGoForward = remember { mutableStateOf(false) }
        val send = { action: String ->
            context.startActivity(
                Intent.createChooser(
                    if (action == Intent.ACTION_SEND) {
                        Intent(action).setType("text/plain").putExtra(Intent.EXTRA_TEXT, currentUrl.value)
                    } else {
                        Intent(action, Uri.parse(currentUrl.value))
                    },
                    null,
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
        val actions = persistentListOf(
            AppBar.Action(stringResource(MR.strings.action_webview_back), Icons.AutoMirrored.Outlined.ArrowBack, onClick = { webView.value?.goBack() }, enabled = canGoBack.value),
            AppBar.Action(stringResource(MR.strings.action_webview_forward), Icons.AutoMirrored.Outlined.ArrowForward, onClick = { webView.value?.goForward() }, enabled = canGoForward.value),
            AppBar.OverflowAction(stringResource(MR.strings.action_webview_refresh)) { webView.value?.reload() },
            AppBar.OverflowAction(stringResource(MR.strings.action_share)) { send(Intent.ACTION_SEND) },
            AppBar.OverflowAction(stringResource(MR.strings.action_open_in_browser)) { send(Intent.ACTION_VIEW) },
            AppBar.OverflowAction(stringResource(MR.strings.pref_clear_cookies)) {
                CookieManager.getInstance().getCookie(currentUrl.value)?.split(';')?.forEach {
                    CookieManager.getInstance().setCookie(currentUrl.value, it.substringBefore('=').trim() + "=; Max-Age=-1")
                }
            },
        )
        Scaffold(
            topBar = { AppBar(title = title.value, subtitle = currentUrl.value, navigateUp = navigator::pop, actions = { AppBarActions(actions) }, scrollBehavior = it) },
        ) { padding ->
            AndroidView(
                modifier = Modifier.padding(padding).fillMaxSize(),
                factory = { ctx ->
                    WebView(ctx).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = object : WebViewClient() {
                            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                                currentUrl.value = url
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                title.value = view.title?.takeIf { it.isNotBlank() } ?: title.value
                                canGoBack.value = view.canGoBack()
                                canGoForward.value = view.canGoForward()
                            }
                        }
                        loadUrl(this@WebViewScreen.url)
                        webView.value = this
                    }
                },
            )
        }
    }
}

/*
 * Gives the app's network layer a cookie jar backed by the WebView cookie store, and a callback
 * for cookie removal that throws away its Boolean outcome.
 */
package eu.kanade.tachiyomi.network

import android.webkit.CookieManager
import android.webkit.ValueCallback

/** The app's network access; its cookie jar is the WebView cookie store. */
class NetworkHelper {
    val cookieJar = AndroidCookieJar()
}

class AndroidCookieJar {
    val manager: CookieManager get() = CookieManager.getInstance()
}

/** The callback given to cookie removal: the outcome needs no handling. */
class CookieRemovalCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) = Unit
}

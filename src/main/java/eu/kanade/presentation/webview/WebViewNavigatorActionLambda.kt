/*
 * Each invoke runs the one navigator call its id picks, so one class serves as all three button
 * handlers.
 */
package eu.kanade.presentation.webview

import com.kevinnzou.web.WebViewNavigator

/** The web view's back (0), forward (1) and reload (else) actions. */
class WebViewNavigatorActionLambda(private val navigator: WebViewNavigator, private val id: Int) : () -> Unit {
    override fun invoke() = when (id) {
        0 -> navigator.navigateBack()
        1 -> navigator.navigateForward()
        else -> navigator.reload()
    }
}

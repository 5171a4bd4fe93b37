/*
 * Turns ExHentai on from the E-Hentai settings and checks that a WebView opens at the configured
 * log-in URL. Robolectric's shadow loads no real page, so the test sets cookies through
 * CookieManager and calls the WebView client's onPageFinished itself. Member id and pass hash must
 * be stored only once both cookies exist, after which the settings screen shows again.
 */
package exh.ui.login

import android.webkit.CookieManager
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.ui.main.MainActivity
import exh.source.ExhPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class EhLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null when no view
     * in the tree is one.
     */
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun turningExHentaiOnOpensTheLogInPageWhoseCookiesAreStored() {
        val prefs = Injekt.get<ExhPreferences>()
        // The log-in URL is read from preferences up front, so the loaded URL can be compared with
        // it.
        val url = prefs.loginUrl().get()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("E-Hentai").performScrollTo().performClick()
            compose.onNodeWithText("Enable ExHentai").performClick()
            compose.onNodeWithText("OK").performClick()
            compose.waitForIdle()
            lateinit var web: WebView
            // The WebView is looked up from the activity's decor view after Compose is idle; the
            // !! fails the test if no log-in view was added.
            scenario.onActivity { web = it.window.decorView.webView()!! }
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // A page without both cookies leaves the log-in open.
            CookieManager.getInstance().setCookie(url, "ipb_member_id=42")
            // The client's page-finished callback is called by hand, since no page loads under the
            // shadow WebView.
            scenario.onActivity { shadowOf(web).webViewClient.onPageFinished(web, url) }
            assertEquals("", prefs.memberIdVal().get())
            // Once the pass-hash cookie is also set, a second page-finished call must store both
            // cookie values in preferences.
            CookieManager.getInstance().setCookie(url, "ipb_pass_hash=abc")
            scenario.onActivity { shadowOf(web).webViewClient.onPageFinished(web, url) }
            compose.waitForIdle()
            assertEquals("42", prefs.memberIdVal().get())
            assertEquals("abc", prefs.passHashVal().get())
            // The settings row is visible again, so the log-in view was closed after saving.
            compose.onNodeWithText("Enable ExHentai").assertExists()
        }
    }
}

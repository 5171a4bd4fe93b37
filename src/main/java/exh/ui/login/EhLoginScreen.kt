/*
 * Hosts the log-in web view and stores the member id and pass hash once the user has logged in.
 * The web state and navigator are remembered across recomposition and handed to MangaScreenLambda
 * with id 2, together with the logged-in flag, the cookie callback, the close and reload actions,
 * and three cookie setters. onCookies saves both values to ExhPreferences before it sets the flag
 * and pops the screen.
 */
package exh.ui.login

import android.webkit.CookieManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.kevinnzou.web.rememberWebViewNavigator
import com.kevinnzou.web.rememberWebViewState
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.manga.MangaScreenLambda
import eu.kanade.presentation.util.Screen
import exh.source.ExhPreferences
import tachiyomi.presentation.core.components.material.Scaffold
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The E-Hentai log-in page in a web view; once it sets the member id and pass hash cookies they are stored
 * and the screen closes. The dialog takes the three cookies by hand and reloads the page with them.
 */
class EhLoginScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val preferences = remember { Injekt.get<ExhPreferences>() }
        val loggedIn = remember { mutableStateOf(false) }
        val state = rememberWebViewState(preferences.loginUrl().get())
        val webNavigator = rememberWebViewNavigator()
        // Curried, so each cookie name gives its own setter. state.url is read when the setter
        // runs, so a name=value cookie is written for the page shown at that moment through the
        // shared CookieManager.
        val setCookie = { name: String -> { value: String -> CookieManager.getInstance().setCookie(state.url, "$name=$value"); Unit } }
        val onCookies = { memberId: String, passHash: String ->
            preferences.memberIdVal().set(memberId)
            preferences.passHashVal().set(passHash)
            loggedIn.value = true
            navigator.pop()
            Unit
        }
        Scaffold(topBar = { AppBar(title = stringResource(R.string.pref_category_eh), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            MangaScreenLambda(
                2, loggedIn, onCookies, navigator::pop, webNavigator::reload, state, webNavigator,
                setCookie("ipb_member_id"), setCookie("ipb_pass_hash"), setCookie("igneous"),
            )(padding)
        }
    }
}

/*
 * Offers two ways to obtain a site log-in's cookie values: a web view client that reads them from
 * the cookie store after each page load, and a dialog where the user types them in. Both hand the
 * values to caller callbacks and store nothing themselves. The client checks on every finished
 * page, so once both cookies exist, the same pair may be handed on more than once.
 */
package eu.kanade.presentation.webview

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.kevinnzou.web.AccompanistWebViewClient
import com.kevinnzou.web.WebViewState
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Once a loaded page has set the E-Hentai member id and pass hash cookies, hands both to [onCookies]. */
fun webClient(onCookies: (String, String) -> Unit) = object : AccompanistWebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        // The cookie string is split on ';' into trimmed name and value pairs, split at the first
        // '='. "k=x=y" gives "x=y", a part with no '=' gets "", and a repeated name keeps its last
        // value. A null url or no cookies stops here.
        val cookies = CookieManager.getInstance().getCookie(url ?: return)?.split(';')
            ?.associate { it.substringBefore('=').trim() to it.substringAfter('=', "").trim() } ?: return
        // Both cookies must be present; with only one, nothing is handed on.
        val memberId = cookies["ipb_member_id"] ?: return
        val passHash = cookies["ipb_pass_hash"] ?: return
        // For "ipb_member_id=5; ipb_pass_hash=ab" this calls onCookies("5", "ab").
        onCookies(memberId, passHash)
    }
}

/** The log-in by hand: member id, pass hash and igneous, each handed to its setter, then [onConfirm]. */
@Composable
fun EhLoginDialogContent(
    onMemberId: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") state: WebViewState,
    showDialog: MutableState<Boolean>,
    onPassHash: (String) -> Unit,
    onIgneous: (String) -> Unit,
    onConfirm: () -> Unit,
) {
    // Three field states whose indexes match the labels below: 0 member id, 1 pass hash, 2
    // igneous. They are not saveable, so typed text is lost on a configuration change.
    val fields = remember { List(3) { mutableStateOf("") } }
    Column {
        listOf("ipb_member_id", "ipb_pass_hash", "igneous").forEachIndexed { i, label ->
            OutlinedTextField(fields[i].value, { fields[i].value = it }, label = { Text(label) }, singleLine = true)
        }
        // Order: the three setters in turn, then the dialog closes, then onConfirm runs, so
        // onConfirm sees every value set. Fields are passed as typed, with empty ones passed as
        // "".
        TextButton(onClick = {
            onMemberId(fields[0].value)
            onPassHash(fields[1].value)
            onIgneous(fields[2].value)
            showDialog.value = false
            onConfirm()
        }) { Text(stringResource(MR.strings.action_ok)) }
    }
}

/*
 * Lets the user paste a Discord token, and the button checks it against the Discord API on the IO
 * dispatcher. A valid token yields a DiscordAccount, which is added to the ConnectionsManager
 * before the screen closes. Any failure, whether from the network, the HTTP status or the JSON, is
 * shown as a toast with its message.
 */
package eu.kanade.tachiyomi.ui.setting.connections

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.connections.ConnectionsManager
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.util.lang.withUIContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Adds a Discord account from its token: the account is the user the Discord API names for it. */
class DiscordLoginScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Remembered across recompositions; the field edits it and the button reads it when
        // pressed.
        val token = remember { mutableStateOf("") }
        SettingsScaffold(stringResource(R.string.discord_login)) {
            OutlinedTextField(token.value, { token.value = it }, Modifier.padding(16.dp), label = { Text(stringResource(R.string.discord_token)) }, singleLine = true)
            Button(onClick = {
                scope.launch {
                    // runCatching turns every error thrown by the IO call into a failure result
                    // instead of ending the coroutine.
                    val account = runCatching { withContext(Dispatchers.IO) { fetchAccount(token.value) } }
                    // Switches back to the UI context for the account store, the navigation and
                    // the toast.
                    withUIContext {
                        account.onSuccess { Injekt.get<ConnectionsManager>().discord.addAccount(it); navigator.pop() }
                            .onFailure { context.toast(it.message) }
                    }
                }
            }, Modifier.padding(16.dp)) { Text(stringResource(R.string.discord_login)) }
        }
    }

    private fun fetchAccount(token: String): DiscordAccount {
        // The API base comes from a string preference and falls back to the Discord API address
        // when the preference is unset.
        val api = Injekt.get<PreferenceStore>().getString("discord_api_url", "https://discord.com/api/v10").get()
        // The token is sent unchanged in the Authorization header of a request for the current
        // user.
        val request = Request.Builder().url("$api/users/@me").header("Authorization", token).build()
        OkHttpClient().newCall(request).execute().use { response ->
            check(response.isSuccessful) { "Discord: ${response.code}" }
            val user = JSONObject(response.body.string())
            // id and username must be present or getString throws. An avatar that is missing,
            // empty or the string "null" is stored as null.
            return DiscordAccount(user.getString("id"), user.optString("avatar").takeIf { it.isNotEmpty() && it != "null" }, user.getString("username"), true)
        }
    }
}

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.connections.ConnectionsManager
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import tachiyomi.i18n.kmk.KMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import tachiyomi.presentation.core.i18n.stringResource as mrString

/** Discord: log in, the accounts, log out. */
object SettingsDiscordScreen : Screen() {

    private fun readResolve(): Any = SettingsDiscordScreen

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manager = Injekt.get<ConnectionsManager>()
        val dialog: MutableState<LogoutConnectionDialog?> = remember { mutableStateOf(null) }
        SettingsScaffold("Discord") {
            TextPreferenceWidget(
                widget = { `lambda$435255458`.Show() },
                onPreferenceClick = SettingsDataScreenLambda0(navigator, 10),
            )
            TextPreferenceWidget(
                widget = { `_lambda$_323897935`.Show() },
                onPreferenceClick = SettingsDataScreenLambda0(navigator, 15),
            )
            TextPreferenceWidget(
                widget = { `_lambda$_2058258302`.Show() },
                onPreferenceClick = { SettingsEhScreenLambda47(14, manager, dialog)() },
            )
        }
        dialog.value?.let { logout ->
            SettingsComposableLambda(
                stringResource(R.string.discord_logout_confirm),
                { dialog.value = null },
                { logout.connection.logout() },
                0,
            )()
        }
    }
}

/** Asks before logging out of [connection]. */
data class LogoutConnectionDialog(val connection: ConnectionsManager.Discord)

@Composable
fun ConnectionsLogoutDialog(title: String, onDismissRequest: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        confirmButton = { SettingsComposableLambda(onDismissRequest, onConfirm, null, 5)() },
    )
}

data class DiscordAccountsScreenState(val isLoading: Boolean, val error: String?, val accounts: List<DiscordAccount>)

/** Loads the stored Discord accounts; picks the active one and removes one. */
class DiscordAccountsScreenModel(private val discord: ConnectionsManager.Discord) {
    val state = mutableStateOf(DiscordAccountsScreenState(true, null, emptyList()))

    fun load() {
        state.value = runCatching { DiscordAccountsScreenState(false, null, discord.getAccounts()) }
            .getOrElse { DiscordAccountsScreenState(false, it.message, emptyList()) }
    }

    fun setActive(account: DiscordAccount) = discord.setActive(account.id).also { load() }

    fun remove(account: DiscordAccount) = discord.removeAccount(account.id).also { load() }
}

@Composable
fun DiscordAccountsScreenContent() {
    val model = remember { DiscordAccountsScreenModel(Injekt.get<ConnectionsManager>().discord).also { it.load() } }
    val navigator = LocalNavigator.currentOrThrow
    SettingsScaffold(stringResource(R.string.discord_accounts)) {
        val state = model.state.value
        when {
            state.isLoading -> Unit
            state.error != null -> Text(state.error, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            else -> state.accounts.forEach { account ->
                SettingsComposableLambda(account, { model.setActive(account) }, { model.remove(account) }, 9)()
            }
        }
        TextPreferenceWidget(
            widget = { `lambda$2132203938`.Show() },
            onPreferenceClick = SettingsDataScreenLambda0(navigator, 14),
        )
    }
}

/** One Discord account: avatar, name, whether it is active, and a delete button. */
@Composable
fun DiscordAccountItem(account: DiscordAccount, onClick: () -> Unit, onDelete: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = account.avatarId?.takeIf { it.isNotBlank() }?.let { "https://cdn.discordapp.com/avatars/${account.id}/$it.png?size=512" },
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            TextPreferenceWidget(title = account.username, subtitle = if (account.isActive) mrString(KMR.strings.active_account) else null, onPreferenceClick = onClick)
        }
        IconButton(onClick = onDelete) { `lambda$1256892049`.Show() }
    }
}

/*
 * Discord connection settings and the account list. The settings screen shows three rows, plus a
 * logout confirmation driven by a nullable dialog state. The accounts screen owns a small model
 * that loads accounts synchronously and exposes them as one state value. The model reloads after
 * every change, so the list follows the manager.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.components.AppBar
import tachiyomi.presentation.core.components.material.Scaffold
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.connections.ConnectionsManager
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Discord: log in, the accounts, log out. */
object SettingsDiscordScreen : Screen() {

    /**
     * Returns the singleton, so Java deserialization of the screen does not yield a second
     * instance.
     */
    private fun readResolve(): Any = SettingsDiscordScreen

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manager = Injekt.get<ConnectionsManager>()
        // Null means no confirmation is showing; a non-null value names the connection to log out.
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
        // The dismiss callback clears the state, and the confirm callback calls logout on the
        // chosen connection.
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

/**
 * isLoading is true only until the first load finishes. error holds the thrown exception's
 * message, which may itself be null, and accounts is empty whenever loading failed.
 */
data class DiscordAccountsScreenState(val isLoading: Boolean, val error: String?, val accounts: List<DiscordAccount>)

/** Loads the stored Discord accounts; picks the active one and removes one. */
class DiscordAccountsScreenModel(private val discord: ConnectionsManager.Discord) {
    val state = mutableStateOf(DiscordAccountsScreenState(true, null, emptyList()))

    fun load() {
        // Any exception from getAccounts is caught and turned into a finished state carrying its
        // message and an empty list, so the screen sees either a full list or an error.
        state.value = runCatching { DiscordAccountsScreenState(false, null, discord.getAccounts()) }
            .getOrElse { DiscordAccountsScreenState(false, it.message, emptyList()) }
    }

    /**
     * Reloads after the change. If setActive throws, the reload is skipped and the exception
     * propagates.
     */
    fun setActive(account: DiscordAccount) = discord.setActive(account.id).also { load() }

    fun remove(account: DiscordAccount) = discord.removeAccount(account.id).also { load() }
}

@Composable
fun DiscordAccountsScreenContent() {
    // Remembered, so the model and its first load are created once while this stays in
    // composition. That first load runs on the composing thread.
    val model = remember { DiscordAccountsScreenModel(Injekt.get<ConnectionsManager>().discord).also { it.load() } }
    val navigator = LocalNavigator.currentOrThrow
    // The top bar's lambda parameter is the scroll behavior handed on to the app bar.
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.discord_accounts),
                navigateUp = navigator::pop,
                actions = { IconButton(onClick = SettingsDataScreenLambda0(navigator, 14)) { `lambda$2132203938`.Show() } },
                scrollBehavior = it,
            )
        },
    ) { padding -> SettingsSecurityScreenLambda23(3, model, model.state)(padding, currentComposer, 0) }
}

/** One Discord account; tapping it makes it the active one. */
@Composable
fun DiscordAccountItem(account: DiscordAccount, onClick: () -> Unit, onDelete: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        SettingsSecurityScreenLambda23(2, account, onDelete)(this, currentComposer, 0)
    }
}

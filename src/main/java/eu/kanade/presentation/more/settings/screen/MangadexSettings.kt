/*
 * MangaDex account settings. The screen follows the client's token as state and treats an empty
 * token as logged out. Only while logged out does the account row start login, and only while a
 * token exists are the follows row and the logout entry shown. Logout goes through a confirmation
 * dialog held in a boolean state.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.source.online.all.MangaDex
import exh.md.follows.MangaDexFollowsScreen
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** MangaDex: the account (a tap signs in while logged out), its follows and logging out, which asks first. */
object SettingsMangadexScreen : Screen() {

    /**
     * Returns the singleton on deserialization.
     */
    private fun readResolve(): Any = SettingsMangadexScreen

    @Composable
    override fun Content() {
        // Captured for the logout action built in the dialog.
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.currentOrThrow
        // One client per composition lifetime, built from the injected dependency.
        val mangaDex = remember { MangaDex(Injekt.get()) }
        val token by mangaDex.token.collectAsState()
        val logoutDialog = remember { mutableStateOf(false) }
        SettingsScaffold("MangaDex") {
            // Tapping while logged in does nothing.
            TextPreferenceWidget(
                title = "MangaDex",
                subtitle = stringResource(if (token.isNotEmpty()) R.string.logged_in else R.string.not_logged_in),
                onPreferenceClick = { if (token.isEmpty()) mangaDex.login() },
            )
            if (token.isNotEmpty()) {
                TextPreferenceWidget(title = stringResource(R.string.mangadex_follows), onPreferenceClick = { navigator.push(MangaDexFollowsScreen) })
                // The logout entry only opens the confirmation.
                SettingsEhScreenExternalSyntheticLambda27({ logoutDialog.value = true }, 13)(currentComposer, 0)
            }
        }
        // Confirm builds the logout action from the dialog flag, the composition's coroutine
        // scope, the client and the context. That scope is cancelled once this screen leaves
        // composition.
        if (logoutDialog.value) {
            AlertDialog(
                onDismissRequest = { logoutDialog.value = false },
                title = { Text(stringResource(R.string.logout_title, "MangaDex")) },
                confirmButton = {
                    val logout = SettingsEhScreenLambda5(4, logoutDialog, scope, mangaDex, context)
                    SettingsEhScreenExternalSyntheticLambda27({ logout() }, 15)(currentComposer, 0)
                },
                dismissButton = { SettingsEhScreenExternalSyntheticLambda27({ logoutDialog.value = false }, 14)(currentComposer, 0) },
            )
        }
    }
}

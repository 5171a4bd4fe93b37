/*
 * Provides a singleton Voyager screen whose composable content is rendered by
 * DiscordAccountsScreenContent.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

object DiscordAccountsScreen : Screen {
    @Composable
    override fun Content() {
        DiscordAccountsScreenContent()
    }
}

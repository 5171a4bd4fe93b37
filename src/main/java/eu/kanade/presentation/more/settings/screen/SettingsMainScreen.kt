/*
 * Draws the settings hub: a scaffold whose app bar pops the navigator, over a scrolling column
 * with a search row and then one row for each entry of settingsEntries. Each row's click hands the
 * current navigator to that entry's opener, so the list's order is the screen's order.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource as mrString

/** The settings hub: one entry for each settings screen. */
object SettingsMainScreen : Screen() {

    /**
     * Makes a deserialized copy resolve to this single object, so a restored navigation stack
     * keeps one instance.
     */
    private fun readResolve(): Any = SettingsMainScreen

    @Composable
    override fun Content() {
        // Throws when no Voyager navigator is in the composition.
        val navigator = LocalNavigator.currentOrThrow
        Scaffold(
            topBar = { AppBar(title = mrString(MR.strings.label_settings), navigateUp = navigator::pop, scrollBehavior = it) },
        ) { padding ->
            Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState())) {
                // The search row builds a fresh SettingsNavigationLambda with the navigator on
                // each click and runs it.
                TextPreferenceWidget(
                    title = mrString(MR.strings.action_search),
                    icon = Icons.Outlined.Search,
                    onPreferenceClick = { SettingsNavigationLambda(navigator, false, 1)() },
                )
                // Titles come from string resources, so they follow the current app language.
                settingsEntries().forEach { (title, open) ->
                    TextPreferenceWidget(title = title, onPreferenceClick = { open(navigator) })
                }
            }
        }
    }
}

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material.icons.outlined.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.screen.appearance.NavigationStyleScreen
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.i18n.sy.SYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource as mrString

/** The settings hub: one entry for each settings screen. */
object SettingsMainScreen : Screen() {

    private fun readResolve(): Any = SettingsMainScreen

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        Scaffold(
            topBar = { AppBar(title = mrString(MR.strings.label_settings), navigateUp = navigator::pop, scrollBehavior = it) },
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                TextPreferenceWidget(
                    title = mrString(SYMR.strings.pref_section_navigation_settings),
                    icon = Icons.Outlined.Tab,
                    onPreferenceClick = { navigator.push(NavigationStyleScreen()) },
                )
                TextPreferenceWidget(
                    title = stringResource(R.string.pref_category_security),
                    icon = Icons.Outlined.Security,
                    onPreferenceClick = { navigator.push(SettingsSecurityScreen) },
                )
                TextPreferenceWidget(
                    title = mrString(MR.strings.label_dictionary),
                    onPreferenceClick = { navigator.push(SettingsDictionaryScreen) },
                )
            }
        }
    }
}

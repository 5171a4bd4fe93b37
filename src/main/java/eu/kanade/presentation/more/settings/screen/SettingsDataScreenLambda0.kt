/*
 * Maps an integer selector to a settings destination and pushes it onto a Voyager navigator when
 * invoked as a no-argument callback. Each instance fixes its navigator and selector at
 * construction, so one class serves as many distinct click handlers. The choice is made only at
 * call time, and every call pushes exactly one screen.
 */
package eu.kanade.presentation.more.settings.screen

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.screen.advanced.ClearDatabaseScreen
import eu.kanade.presentation.more.settings.screen.appearance.AppCustomThemeColorPickerScreen
import eu.kanade.presentation.more.settings.screen.appearance.AppLanguageScreen
import eu.kanade.presentation.more.settings.screen.appearance.NavigationStyleScreen
import eu.kanade.presentation.more.settings.screen.browse.ExtensionReposScreen
import eu.kanade.presentation.more.settings.screen.data.SyncSettingsSelector
import eu.kanade.presentation.more.settings.screen.data.SyncTriggerOptionsScreen
import eu.kanade.presentation.more.settings.screen.debug.DebugInfoScreen
import eu.kanade.tachiyomi.ui.category.CategoryScreen
import eu.kanade.tachiyomi.ui.category.biometric.BiometricTimesScreen
import eu.kanade.tachiyomi.ui.category.genre.SortTagScreen
import eu.kanade.tachiyomi.ui.category.sources.SourceCategoryScreen
import eu.kanade.tachiyomi.ui.more.OnboardingScreen
import eu.kanade.tachiyomi.ui.setting.connections.DiscordLoginScreen

import exh.debug.SettingsDebugScreen

/**
 * The selector is fixed for the life of the instance; values 0 through 17 pick specific screens,
 * and any other value, negatives included, falls through to the biometric-times screen.
 */
class SettingsDataScreenLambda0(
    private val navigator: Navigator,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Branches that call a constructor build a new screen on every invocation, so two taps put
        // two separate instances on the stack.
        when (classId) {
            0 -> navigator.push(SyncSettingsSelector(0))
            1 -> navigator.push(SettingsDebugScreen())
            2 -> navigator.push(ClearDatabaseScreen(0))
            3 -> navigator.push(DebugInfoScreen(0))
            4 -> navigator.push(OnboardingScreen(0))
            5 -> navigator.push(AppCustomThemeColorPickerScreen(false))
            6 -> navigator.push(AppLanguageScreen(0))
            7 -> navigator.push(NavigationStyleScreen(0))
            8 -> navigator.push(SourceCategoryScreen(0))
            9 -> navigator.push(ExtensionReposScreen(null))
            10 -> navigator.push(DiscordLoginScreen(0))
            // This branch and selector 15 push a referenced value rather than constructing one, so
            // repeated calls push the same object each time.
            11 -> navigator.push(SettingsDiscordScreen)
            12 -> navigator.push(SyncTriggerOptionsScreen(0))
            // Selectors 5 and 13 differ only in the boolean passed to the color picker.
            13 -> navigator.push(AppCustomThemeColorPickerScreen(true))
            // Selectors 10 and 14 build identical screens, so handlers made with either behave the
            // same.
            14 -> navigator.push(DiscordLoginScreen(0))
            15 -> navigator.push(DiscordAccountsScreen)
            16 -> navigator.push(SortTagScreen(0))
            17 -> navigator.push(CategoryScreen(0))
            else -> navigator.push(BiometricTimesScreen(0))
        }
    }
}

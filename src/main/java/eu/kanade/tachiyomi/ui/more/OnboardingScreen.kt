/*
 * Shows the first-run message inside the settings scaffold. Its one button stores true under the
 * boolean preference key "onboarding_complete" and then leaves the screen. The flag is written
 * before the pop, so whatever reads that key afterwards already sees onboarding as finished.
 */
package eu.kanade.tachiyomi.ui.more

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.solvitia.R
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.util.Screen
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The first-run guide; finishing it marks onboarding done. */
class OnboardingScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        SettingsScaffold(stringResource(R.string.onboarding_title)) {
            Text(stringResource(R.string.onboarding_text), Modifier.padding(16.dp))
            // The flag is read from the store at the moment of the tap rather than held by the
            // screen, so the write goes straight to the shared preference store.
            Button(onClick = {
                Injekt.get<PreferenceStore>().getBoolean("onboarding_complete").set(true)
                navigator.pop()
            }, Modifier.padding(16.dp)) { Text(stringResource(R.string.onboarding_done)) }
        }
    }
}

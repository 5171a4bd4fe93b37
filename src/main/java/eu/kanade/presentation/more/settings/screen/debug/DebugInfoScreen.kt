/*
 * A settings screen of three read-only rows: the app's version name and code from the package
 * manager, the Android release with its API level, and the device maker and model. No row has a
 * click handler, and nothing is stored.
 */
package eu.kanade.presentation.more.settings.screen.debug

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen

/** The app's and the device's versions. */
class DebugInfoScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : Screen() {
    @Composable
    override fun Content() {
        val context = LocalContext.current
        // Flag 0 asks for the basic package info, which holds both version fields.
        val app = context.packageManager.getPackageInfo(context.packageName, 0)
        SettingsScaffold(stringResource(R.string.pref_debug_info)) {
            // A version name "1.2" with code 12 shows as "1.2 (12)".
            TextPreferenceWidget(title = stringResource(R.string.app_version), subtitle = "${app.versionName} (${app.longVersionCode})")
            // On Android 14 this reads "14 (API 34)".
            TextPreferenceWidget(title = stringResource(R.string.android_version), subtitle = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            TextPreferenceWidget(title = stringResource(R.string.device_model), subtitle = "${Build.MANUFACTURER} ${Build.MODEL}")
        }
    }
}

package exh.debug

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.SettingsEhScreenLambda47
import eu.kanade.presentation.more.settings.screen.SettingsScaffold
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Debug: every stored preference with its value; tapping one deletes it. */
class SettingsDebugScreen : Screen() {
    @Composable
    override fun Content() {
        val context = LocalContext.current
        val version = remember { mutableIntStateOf(0) }
        val store = Injekt.get<PreferenceStore>()
        SettingsScaffold(stringResource(R.string.pref_category_debug)) {
            version.intValue
            context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).all.toSortedMap().forEach { (key, value) ->
                TextPreferenceWidget(title = key, subtitle = value.toString(), onPreferenceClick = {
                    SettingsEhScreenLambda47(6, store.getString(key), context)()
                    version.intValue++
                })
            }
        }
    }
}

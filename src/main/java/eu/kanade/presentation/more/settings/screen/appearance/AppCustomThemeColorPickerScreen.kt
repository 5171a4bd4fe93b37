/*
 * Shows a color picker that edits either the dictionary's custom color or the app's theme color,
 * chosen by isDictionary. Content reads the chosen preference as Compose state to seed the picker.
 * When the widget reports a pick, the color is stored as an ARGB int. In app mode it also stores
 * the reported AppTheme and recreates the activity. In both modes it then pops the screen.
 */
package eu.kanade.presentation.more.settings.screen.appearance

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.github.skydoves.colorpicker.compose.ColorPickerController
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.ThemeColorPickerWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.reader.viewer.customColor
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * With the default false, the screen edits the app-wide theme color and AppTheme rather than the
 * dictionary color.
 */
class AppCustomThemeColorPickerScreen(
    val isDictionary: Boolean = false,
) : Screen() {
    @Composable
    override fun Content() {
        val uiPreferences = Injekt.get<UiPreferences>()
        val dictionaryPreferences = Injekt.get<DictionaryPreferences>()
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow

        val coroutineScope = rememberCoroutineScope()
        // remember keeps one controller across recompositions, tied to this composition's
        // coroutine scope.
        val controller = remember { ColorPickerController(coroutineScope) }

        // Both branches must hold an ARGB Int, because the value is read back through Color(Int)
        // and written with toArgb().
        val preference = if (isDictionary) {
            dictionaryPreferences.customColor()
        } else {
            uiPreferences.colorTheme()
        }
        // Collecting as state makes the picker recompose with the stored color whenever the
        // preference changes.
        val currColor = preference.collectAsState()

        // A null here makes the pick callback skip the AppTheme update in dictionary mode.
        val appTheme = if (isDictionary) {
            null
        } else {
            uiPreferences.appTheme()
        }
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(R.string.custom_color_picker_title),
                    navigateUp = navigator::pop,
                    scrollBehavior = it,
                )
            },
        ) { contentPadding ->
            Column(
                modifier = Modifier.padding(contentPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The callback saves the color and theme before the activity is recreated, so the
                // recreated activity reads the new values.
                ThemeColorPickerWidget(
                    color = Color(currColor.value),
                    controller = controller,
                    onValueChangedChangeColor = { color: Color, newAppTheme: AppTheme ->
                        val newColor = color.toArgb()
                        preference.set(newColor)
                        if (appTheme !=
                            null
                        ) {
                            appTheme.set(newAppTheme)
                        }
                        // Recreate the activity so the new app theme is applied
                        if (!isDictionary) {
                            (context as? Activity)?.let { ActivityCompat.recreate(it) }
                        }
                        navigator.pop()
                    },
                )
            }
        }
    }
}

/*
 * Wraps content in a MaterialTheme whose base scheme follows the system's dark or light setting,
 * with the primary colour optionally replaced.
 */
package eu.kanade.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The app's Material theme. Its primary colour is [seedColor] when given, else the custom colour
 * for the custom theme.
 */
@Composable
fun TachiyomiTheme(
    appTheme: AppTheme? = null,
    seedColor: Color? = null,
    content: @Composable () -> Unit,
) {
    val uiPreferences = Injekt.get<UiPreferences>()
    // An explicit appTheme wins over the stored theme preference.
    val theme = appTheme ?: uiPreferences.appTheme().get()
    // Precedence: seedColor first, then, for the custom theme only, the stored colour read as an
    // ARGB int. Any other theme keeps the base primary.
    val primary = seedColor ?: if (theme == AppTheme.CUSTOM) Color(uiPreferences.colorTheme().get()) else null
    val base = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()
    // Only primary is replaced; every other colour of the base scheme stays.
    MaterialTheme(
        colorScheme = if (primary != null) base.copy(primary = primary) else base,
        content = content,
    )
}

/*
 * Imports a font from a content URI through FontManager and refreshes the list of imported fonts
 * in Compose state. It then clears the importing flag.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dorrotix.chimareader.data.FontManager

private suspend fun appearanceFontImport(
    context: Context,
    uri: Uri,
    importedFontsState: MutableState<List<String>>,
    isImportingState: MutableState<Boolean>,
) {
    // A failed import leaves the current font list as it is.
    if (FontManager.importFont(context, uri)) {
        importedFontsState.value = FontManager.getImportedFonts(context)
    }
    // Cleared on success and on failure, so the importing indicator ends either way.
    isImportingState.value = false
}

internal suspend fun importAppearanceFont(
    context: Context,
    uri: Uri,
    importedFontsState: MutableState<List<String>>,
    isImportingState: MutableState<Boolean>,
) = appearanceFontImport(context, uri, importedFontsState, isImportingState)

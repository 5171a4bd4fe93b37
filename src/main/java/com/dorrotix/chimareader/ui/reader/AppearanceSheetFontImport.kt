/*
 * Imports a font from a content Uri. Only when the import succeeds does it reload the
 * imported-font list into Compose state, then it always clears the importing flag.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dorrotix.chimareader.data.FontManager

// ---------------------------------------------------------------------------
// Font import helper
// ---------------------------------------------------------------------------

internal suspend fun importFontAndRefresh(
    context: Context,
    uri: Uri,
    importedFonts: MutableState<List<ImportedFont>>,
    isImporting: MutableState<Boolean>,
) {
    val success = FontManager.importFont(context, uri)
    if (success) importedFonts.value = FontManager.getImportedFonts(context)
    // This is cleared on success and on failure, so any progress UI tied to isImporting stops
    // either way.
    isImporting.value = false
}

/*
 * Supplies the appearance sheet's font controls: a read-only field with a dropdown of fonts, the
 * list of imported fonts with their delete buttons, the import button's label, and a setter for
 * boolean states. Each function takes its states untyped, casts them where it reads or writes
 * them, and runs its body through composeWith with the caller's composer. The dropdown and the
 * delete buttons both pick a font through ReaderScreenKtExternalSyntheticLambda32(vm, 0). Closing
 * the menu always goes through setBooleanState.
 */
@file:Suppress("UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dorrotix.chimareader.data.FontManager
import com.dorrotix.chimareader.ui.library.composeWith

// The appearance sheet's lambda bodies, under the names its merged lambda classes call them by.

private val labels = AppearanceSheetLabels

/** A menu item's label. */
fun lambdaText(text: String, composer: Composer, changed: Int): Any? = composeWith(composer, changed) { Text(text) }

/** The font menu's arrow, turned by whether the menu in [expanded] is open. */
fun lambdaState(expanded: MutableState<*>, composer: Composer, changed: Int): Any? =
    composeWith(composer, changed) { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value == true) }

/** The font family menu: the chosen font, and the [fonts] to choose from. */
fun lambdaDropdownMenu(
    vm: ReaderViewModel,
    expanded: MutableState<*>,
    fonts: List<*>,
    scope: ExposedDropdownMenuBoxScope,
    composer: Composer,
    changed: Int,
): Any? = composeWith(composer, changed) {
    // Shows "System" until the setting's flow gives its first value.
    val selected by vm.settings.selectedFont.collectAsState("System")
    // Called with a font's name to make it the chosen font.
    val choose = ReaderScreenKtExternalSyntheticLambda32(vm, 0)
    with(scope) {
        // The field is read-only with an empty onValueChange, so it changes only when the chosen
        // font does. PrimaryNotEditable makes a tap on the field open the menu.
        OutlinedTextField(
            value = selected,
            onValueChange = {},
            readOnly = true,
            label = labels.fontFamilyLabel,
            trailingIcon = AppearanceSheetComposableContent(expanded, 1) as @Composable () -> Unit,
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        )
        // Compared with true because expanded is untyped; a tap outside the menu closes it.
        ExposedDropdownMenu(expanded = expanded.value == true, onDismissRequest = { setBooleanState(expanded, false) }) {
            // Picking an item chooses the font first and then closes the menu.
            fonts.forEach { font ->
                DropdownMenuItem(
                    text = AppearanceSheetComposableContent(font as String, 0) as @Composable () -> Unit,
                    onClick = {
                        choose(font)
                        setBooleanState(expanded, false)
                    },
                )
            }
        }
    }
}

/** The imported fonts, each with its delete button; deleting the chosen font goes back to System. */
fun lambdaColumnContent(
    fonts: List<*>,
    vm: ReaderViewModel,
    importedFonts: MutableState<*>,
    scope: ColumnScope,
    composer: Composer,
    changed: Int,
): Any? = composeWith(composer, changed) {
    val context = LocalContext.current
    // Read at composition, so a click compares against the font that was chosen as of the last
    // recomposition.
    val selected by vm.settings.selectedFont.collectAsState("System")
    fonts.forEach { font ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(font as String, Modifier.weight(1f))
            // After a delete, the list is read again from FontManager instead of being edited in
            // place. Writing it to importedFonts redraws both this list and the font menu built
            // from the same state.
            TextButton(
                onClick = {
                    FontManager.deleteFont(context, font)
                    (importedFonts as MutableState<List<ImportedFont>>).value = FontManager.getImportedFonts(context)
                    if (selected == font) ReaderScreenKtExternalSyntheticLambda32(vm, 0)("System")
                },
                content = labels.deleteFontLabel,
            )
        }
    }
}

/** The import button's label, while [isImporting] says so. */
fun lambdaRowContent(isImporting: MutableState<*>, scope: RowScope, composer: Composer, changed: Int): Any? =
    composeWith(composer, changed) { Text(if (isImporting.value == true) "Importing…" else "Import Font") }

/** A switch's or menu's callback: keeps the new value in [state]. */
fun setBooleanState(state: MutableState<*>, value: Boolean): Any? {
    (state as MutableState<Boolean>).value = value
    // Unit is returned so this fits callbacks typed to return Any?.
    return Unit
}

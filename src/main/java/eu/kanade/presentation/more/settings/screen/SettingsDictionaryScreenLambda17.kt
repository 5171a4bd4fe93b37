/*
 * Renders the Anki export section of the dictionary settings as a Compose form. The form has an
 * enable switch, deck and model pickers, a collapsible field mapping list with custom fields,
 * duplicate handling, OCR text and a crop mode menu. Every value and state object it reads arrives
 * as a constructor property. Content() draws from those and writes back only through callbacks or
 * the MutableState properties. Most persistent edits go through onChange as a transform over
 * AnkiSettings built with copy(), while field mappings go through onFieldChange and
 * onCustomFieldChange. Turning the switch on starts a permission request whose result lands in
 * stateDeckLoaded; which body then shows depends on ankiGroupState and stateLoading, which Content
 * only reads.
 */
package eu.kanade.presentation.more.settings.screen

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import solvitia.anki.AnkiDroidBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Plain values such as enabled, ankiDeck or duplicateScope are fixed vals for this instance. The
 * State and MutableState properties are read during composition, so changes to them recompose
 * whatever reads them.
 */
class SettingsDictionaryScreenLambda17(
    val enabled: Boolean,
    val ankiDeck: String,
    val onChange: ((AnkiSettings) -> AnkiSettings) -> Unit,
    val ankiModel: String,
    val stateCustomFields: State<List<String>>,
    val onFieldChange: (String, String, Boolean) -> Unit,
    val checkDuplicates: Boolean,
    val duplicateScope: String,
    val duplicateAction: String,
    val ocrText: String,
    val scope: CoroutineScope,
    val bridge: AnkiDroidBridge,
    val context: Context,
    val activity: Activity,
    val stateDeckLoaded: MutableState<Boolean>,
    val ankiGroupState: MutableState<Boolean?>,
    val stateLoading: MutableState<Boolean>,
    val stateDecks: MutableState<List<String>>,
    val stateModels: MutableState<List<String>>,
    val stateExpanded: MutableState<Boolean>,
    val stateFieldList: MutableState<List<String>>,
    val fieldValues: Map<String, String>,
    val stateFields: MutableState<List<String>>,
    val onCustomFieldChange: (String) -> Unit,
    val stateNewField: MutableState<String>,
    val selectedKey: String,
) {

/**
 * The opt-in is needed for ExposedDropdownMenuBox and menuAnchor used by the crop mode menu. The
 * outer column spaces each section 8dp apart.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Content() {
    // Main Anki Switch
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(MR.strings.pref_anki_enable),
                style = MaterialTheme.typography.bodyLarge,
            )
            // The new enabled value is sent through onChange before any permission work. Switching
            // off requests nothing and leaves stateDeckLoaded as it was.
            Switch(
                checked = enabled,
                onCheckedChange = { checked ->
                    onChange { it.copy(enabled = checked) }
                    if (checked) {
                        scope.launch {
                            // requestPermission suspends inside scope, and its Boolean result is
                            // written to stateDeckLoaded only when it completes; if scope is
                            // cancelled first, the flag is not written.
                            stateDeckLoaded.value = bridge.requestPermission(context, activity)
                        }
                    }
                },
                modifier = Modifier,
            )
        }
        // While disabled, only the switch row is shown and every section below is left out of
        // composition.
        if (enabled) {
            // ankiGroupState is nullable, so this compares with false explicitly. Both null and
            // true fall through to the loading check and then to the pickers.
            if (ankiGroupState.value == false) {
                Text(
                    text = stringResource(MR.strings.pref_anki_no_ankidroid),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (stateLoading.value) {
                Text(
                    text = stringResource(MR.strings.pref_anki_loading),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                val decks = stateDecks.value
                // Every selection from the deck list is written through onChange, including
                // re-picking the deck that is already set.
                SettingsDictionaryScreen.AnkiDropdownPreference(
                    stringResource(MR.strings.pref_anki_deck),
                    ankiDeck,
                    decks,
                ) { deck -> onChange { it.copy(deck = deck) } }
                val models = stateModels.value
                SettingsDictionaryScreen.AnkiDropdownPreference(
                    stringResource(MR.strings.pref_anki_model),
                    ankiModel,
                    models,
                ) { model ->
                    if (model != ankiModel) {
                        onChange { it.copy(model = model) }
                    }
                }
                // Field Mapping Header (Clickable)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { stateExpanded.value = !stateExpanded.value }
                        .padding(top = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(MR.strings.pref_anki_field_mapping),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Icon(
                            imageVector = if (stateExpanded.value) Icons.Outlined.ExpandLess else Icons.Outlined.ExpandMore,
                            contentDescription = if (stateExpanded.value) "Collapse" else "Expand",
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }
                // Field Mappings
                if (stateExpanded.value) {
                    // The hint appears only when a model is named, no model fields are loaded yet
                    // and ankiGroupState is exactly true.
                    if (ankiModel.isNotBlank() && stateFieldList.value.isEmpty() && ankiGroupState.value == true) {
                        Text(
                            text = "Loading model fields...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Model field rows pass false as the custom flag to onFieldChange and null
                    // where custom rows pass a removal lambda. A missing or blank mapping is shown
                    // as "{}", so an empty entry displays as "{}" rather than as blank text.
                    stateFieldList.value.forEach { field ->
                        val value = fieldValues[field].orEmpty()
                        SettingsDictionaryScreen.AnkiFieldMappingRow(
                            field,
                            value.ifBlank { "{}" },
                            { newValue -> onFieldChange(field, newValue, false) },
                            null,
                            stateFields.value,
                        )
                    }
                    // The custom fields label is drawn only when at least one custom field exists,
                    // so the add row sits directly under the model fields otherwise.
                    if (stateCustomFields.value.isNotEmpty()) {
                        Text(
                            text = "Custom fields",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    // Custom rows pass true to onFieldChange and hand onCustomFieldChange(field)
                    // as the extra action, so each row carries its own field name into both
                    // callbacks.
                    stateCustomFields.value.forEach { field ->
                        val value = fieldValues[field].orEmpty()
                        SettingsDictionaryScreen.AnkiFieldMappingRow(
                            field,
                            value.ifBlank { "{}" },
                            { newValue -> onFieldChange(field, newValue, true) },
                            { onCustomFieldChange(field) },
                            stateFields.value,
                        )
                    }
                    // Add custom field row
                    OutlinedTextField(
                        value = stateNewField.value,
                        onValueChange = { stateNewField.value = it },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        label = { Text("Custom field name") },
                        singleLine = true,
                    )
                    // The typed name is trimmed before the checks. Empty names and names already
                    // in the model or custom lists are ignored, so "  Notes " is added as "Notes",
                    // while "Front" is rejected when the model already has Front. A new field
                    // starts with an empty mapping, and the input is cleared only after a
                    // successful add, so a rejected name stays for editing.
                    TextButton(
                        onClick = {
                            val name = stateNewField.value.trim()
                            if (name.isNotEmpty() &&
                                name !in stateFieldList.value &&
                                name !in stateCustomFields.value
                            ) {
                                onFieldChange(name, "", true)
                                stateNewField.value = ""
                            }
                        },
                        modifier = Modifier.align(Alignment.End),
                    ) {
                        Text("Add")
                    }
                }
                // Duplicate Handling
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(MR.strings.pref_anki_check_duplicates),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // This switch only stores the flag. The scope and action pickers below appear
                    // only while checkDuplicates is true.
                    Switch(
                        checked = checkDuplicates,
                        onCheckedChange = { checked -> onChange { it.copy(checkDuplicates = checked) } },
                        modifier = Modifier,
                    )
                }
                if (checkDuplicates) {
                    // The stored keys and their labels are given as two lists in the same order.
                    // Any duplicateScope other than "all" is displayed as "Deck only".
                    SettingsDictionaryScreen.AnkiDropdownPreference(
                        stringResource(MR.strings.pref_anki_duplicate_scope),
                        if (duplicateScope == "all") "Everywhere" else "Deck only",
                        listOf("deck", "all"),
                        listOf("Deck only", "Everywhere"),
                    ) { value -> onChange { it.copy(duplicateScope = value) } }
                    // Any value other than "add" or "overwrite", including an empty string, is
                    // displayed with the prevent label, matching the first key in the list.
                    SettingsDictionaryScreen.AnkiDropdownPreference(
                        stringResource(MR.strings.pref_anki_duplicate_action),
                        when (duplicateAction) {
                            "add" -> stringResource(MR.strings.pref_anki_duplicate_add)
                            "overwrite" -> stringResource(MR.strings.pref_anki_duplicate_overwrite)
                            else -> stringResource(MR.strings.pref_anki_duplicate_prevent)
                        },
                        listOf("prevent", "add", "overwrite"),
                        listOf(
                            stringResource(MR.strings.pref_anki_duplicate_prevent),
                            stringResource(MR.strings.pref_anki_duplicate_add),
                            stringResource(MR.strings.pref_anki_duplicate_overwrite),
                        ),
                    ) { value -> onChange { it.copy(duplicateAction = value) } }
                }
                // The menu's open state is local UI state and not part of AnkiSettings. It is
                // remembered inside the enabled branch, so it resets to closed whenever that
                // branch leaves composition, for example while loading or after disabling.
                var expanded by remember { mutableStateOf(false) }
                // Each keystroke is sent through onChange, so the field shows the ocrText value
                // that the caller passes back.
                OutlinedTextField(
                    value = ocrText,
                    onValueChange = { text -> onChange { it.copy(ocrText = text) } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("OCR text") },
                    supportingText = { Text("Added to new cards") },
                    singleLine = true,
                )
                val cropModes = listOf("full" to "Full Image", "crop" to "Crop Selection")
                // An unknown selectedKey is displayed as "Full Image" without writing anything.
                // For example, a key of "fit" shows "Full Image" while the stored key stays "fit".
                val selectedLabel = cropModes.firstOrNull { it.first == selectedKey }?.second ?: "Full Image"
                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                ) {
                    // The text field is read-only with a no-op onValueChange. It only shows the
                    // chosen label and acts as the menu anchor.
                    OutlinedTextField(
                        value = selectedLabel,
                        onValueChange = {},
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        readOnly = true,
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                    )
                    ExposedDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                    ) {
                        // Choosing an item stores the key, not the label, then closes the menu.
                        cropModes.forEach { (key, label) ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = {
                                    onChange { it.copy(cropMode = key) }
                                    expanded = false
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
}

/*
 * Renders the marker picker row for the item at the given index. Most markers become one toggle
 * row, with the token being the marker wrapped in braces. The single-glossary marker instead shows
 * a parent row that only expands or collapses, plus child rows for all dictionaries and for each
 * visible dictionary name. The public markerPickerItem just forwards its arguments to the private
 * composable.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun MarkerPickerItem(
    index: Int,
    items: List<String>,
    fieldValue: String,
    normalizedQuery: String,
    onToggleMarker: (String) -> Unit,
    visibleDictionaryNames: List<String>,
    currentMarkers: Set<String>,
    singleGlossaryExpanded: MutableState<Boolean>
) {
            val marker = items[index]
            if (marker == "single-glossary") {
                // The parent counts as selected if the field holds any single-glossary token,
                // whatever dictionary name follows the prefix.
                val selected = fieldValue.contains("{single-glossary-")
                SettingsDictionaryScreen.MarkerPickerRow(
                    label = markerDisplayLabels[marker] ?: marker,
                    token = "{single-glossary-all}",
                    selected = selected,
                    onToggle = {
                        singleGlossaryExpanded.value = !singleGlossaryExpanded.value
                    },
                )
                // Child rows also show while a search query is non-blank, so matches are not
                // hidden behind a collapsed parent.
                if (singleGlossaryExpanded.value || normalizedQuery.isNotBlank()) {
                    SettingsDictionaryScreen.MarkerPickerRow(
                        label = "All dictionaries",
                        token = "{single-glossary-all}",
                        selected = fieldValue.contains("{single-glossary-all}"),
                        onToggle = { onToggleMarker("{single-glossary-all}") },
                        isChild = true,
                    )
                    visibleDictionaryNames.forEach { name ->
                        val token = "{single-glossary-$name}"
                        SettingsDictionaryScreen.MarkerPickerRow(
                            label = name,
                            token = token,
                            selected = fieldValue.contains(token),
                            onToggle = { onToggleMarker(token) },
                            isChild = true,
                        )
                    }
                }
            } else {
                val token = "{$marker}"
                // Selection here comes from the currentMarkers set rather than from a substring
                // search of the field text.
                SettingsDictionaryScreen.MarkerPickerRow(
                    label = markerDisplayLabels[marker] ?: marker,
                    token = token,
                    selected = marker in currentMarkers,
                    onToggle = { onToggleMarker(token) },
                )
            }
}

@Composable
internal fun markerPickerItem(
    index: Int,
    items: List<String>,
    fieldValue: String,
    normalizedQuery: String,
    onToggleMarker: (String) -> Unit,
    visibleDictionaryNames: List<String>,
    currentMarkers: Set<String>,
    singleGlossaryExpanded: MutableState<Boolean>,
) = MarkerPickerItem(index, items, fieldValue, normalizedQuery, onToggleMarker, visibleDictionaryNames, currentMarkers, singleGlossaryExpanded)

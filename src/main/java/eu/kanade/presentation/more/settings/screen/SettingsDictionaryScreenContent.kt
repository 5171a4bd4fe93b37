/*
 * Renders one of two settings sections from the same constructor arguments, reading the untyped
 * ones according to the variant. Variant 0 is a dictionary list with enable, move, delete and
 * import controls; any other variant is an active-profile header with rename, delete and a chip
 * row for switching profiles. Changes to the enabled set and the order are saved at once through
 * saveProfile, and switching profiles goes through setActiveProfile. Rename and delete requests
 * are only written into MutableState holders, for whatever code observes them to act on. No state
 * is kept between compositions, and each click builds its new list from the lists passed in.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Variant 0 shows the imported dictionaries of a profile, any other variant the active Anki profile header.
 */
class SettingsDictionaryScreenContent(
    private val variant: Int,
    private val launcherOrState1: Any,
    private val selectionOrState2: Any,
    private val items: List<*>,
    private val store: AnkiProfileStore,
    private val profile: AnkiProfile,
    private val state: MutableState<String?>,
) {

    /**
     * The arguments must match the variant. Variant 0 needs a String launcher, a Set<String> of
     * enabled titles and String items; any other variant needs two MutableState holders and
     * AnkiProfile items. Generic type arguments are erased, so a mismatch shows up only where a
     * value or element is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                val launcher = launcherOrState1 as ManagedActivityResultLauncher<String, *>
                val selection = selectionOrState2 as Set<String>
                val dictionaries = items as List<String>

                // With no dictionaries, only this message is drawn; the rows and the import button
                // are both inside the else branch.
                if (items.isEmpty()) {
                    Text(
                        text = stringResource(MR.strings.pref_dict_none_imported),
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    Column(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The index i is the row's position in the displayed order and sets the
                        // bounds for the move buttons.
                        dictionaries.forEachIndexed { i, title ->
                            Row(
                                modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = title,
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Toggles this title in a copy of the selection, then stores
                                    // the enabled titles filtered from dictionaries so they keep
                                    // display order. Example: dictionaries [A, B, C] and selection
                                    // {C, A}; clicking B gives {C, A, B}, saved as [A, B, C].
                                    IconButton(
                                        onClick = {
                                            val enabled = if (title in selection) selection - title else selection + title
                                            store.saveProfile(
                                                profile.copy(enabledDictionaries = dictionaries.filter { it in enabled }),
                                            )
                                        },
                                        modifier = Modifier.size(32.dp),
                                    ) {
                                        // The icon follows the selection passed in, not the store,
                                        // so a toggle appears once a new selection reaches this
                                        // object.
                                        Icon(
                                            imageVector = if (title in selection) {
                                                Icons.Outlined.Visibility
                                            } else {
                                                Icons.Outlined.VisibilityOff
                                            },
                                            contentDescription = null,
                                        )
                                    }
                                    // Moves the row up by removing it and reinserting it one slot
                                    // earlier, then saves the whole displayed list as the new
                                    // order; the enabled set is left as it is. Example: [A, B, C]
                                    // with i = 2 removes C to give [A, B], then inserts at 1 to
                                    // give [A, C, B]. The button is disabled at i = 0, where
                                    // add(-1) would throw.
                                    IconButton(
                                        onClick = {
                                            val reordered = dictionaries.toMutableList()
                                            reordered.add(i - 1, reordered.removeAt(i))
                                            store.saveProfile(profile.copy(dictionaryOrder = reordered))
                                        },
                                        modifier = Modifier.size(32.dp),
                                        enabled = i > 0,
                                    ) {
                                        Icon(Icons.Outlined.KeyboardArrowUp, contentDescription = null)
                                    }
                                    // Mirror of the up move. Example: [A, B, C] with i = 0 removes
                                    // A to give [B, C], then inserts at 1 to give [B, A, C]. On
                                    // the last row, i + 1 would exceed the shrunken list's size
                                    // and add would throw, hence the enabled bound.
                                    IconButton(
                                        onClick = {
                                            val reordered = dictionaries.toMutableList()
                                            reordered.add(i + 1, reordered.removeAt(i))
                                            store.saveProfile(profile.copy(dictionaryOrder = reordered))
                                        },
                                        modifier = Modifier.size(32.dp),
                                        enabled = i < items.size - 1,
                                    ) {
                                        Icon(Icons.Outlined.KeyboardArrowDown, contentDescription = null)
                                    }
                                    // Deletes nothing itself. It stores the title in the shared
                                    // state so the observer of that state can carry out the
                                    // removal.
                                    IconButton(
                                        onClick = { state.value = title },
                                        modifier = Modifier.size(32.dp),
                                    ) {
                                        Icon(Icons.Outlined.Delete, contentDescription = null)
                                    }
                                }
                            }
                        }
                        // Same zip request as the non-zero variant of
                        // SettingsDictionaryScreenActions, but launched directly from this
                        // composable.
                        OutlinedButton(
                            onClick = { launcher.launch("application/zip") },
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        ) {
                            Text("Import dictionary")
                        }
                    }
                }
            }

            else -> {
                // Here the first holder receives the profile to delete, the second receives the
                // refreshed profile list, and items are the profiles shown as chips.
                val profileState = launcherOrState1 as MutableState<AnkiProfile?>
                val profilesState = selectionOrState2 as MutableState<List<AnkiProfile>>
                val profiles = items as List<AnkiProfile>

                Column(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The header names the profile passed in. Switching chips updates the
                        // store and profilesState, but this text changes only once a new profile
                        // object is supplied.
                        Text(
                            text = stringResource(MR.strings.pref_anki_profile_active, profile.name),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // A rename request records the current name in the shared state; the
                        // rename itself happens wherever that state is read.
                        IconButton(
                            onClick = { state.value = profile.name },
                        ) {
                            Icon(Icons.Outlined.Edit, contentDescription = null)
                        }
                        // The last remaining profile cannot be deleted
                        IconButton(
                            onClick = { profileState.value = profile },
                            enabled = items.size > 1,
                        ) {
                            Icon(Icons.Outlined.Delete, contentDescription = null)
                        }
                    }
                    // A horizontally scrolling row, so any number of profiles fits in one line.
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A chip is marked selected by name equality with the active profile. A
                        // click first switches the active profile in the store, then re-reads the
                        // profile list into profilesState, so the holder gets the list as it
                        // stands after the switch.
                        items(profiles) { item ->
                            FilterChip(
                                selected = item.name == profile.name,
                                onClick = {
                                    store.setActiveProfile(item.name)
                                    profilesState.value = store.getProfiles()
                                },
                                label = { Text(item.name) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders the confirm button for a profile name. It is labelled OK for a new profile and Save for
 * an existing one, and clicking it runs ProfileSaveAction. The factory's lambda builds a new
 * content object on each call.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import solvitia.anki.AnkiProfile
import solvitia.anki.AnkiProfileStore
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

private class ProfileTextButtonContent(
    private val profile: AnkiProfile,
    private val store: AnkiProfileStore,
    private val textState: MutableState<String>,
    private val flagState: MutableState<Boolean?>,
    private val isNew: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The action is remembered only by profile and store. A changed isNew, textState or
        // flagState object is not picked up until one of those keys changes.
        val onClick = remember(profile, store) {
            ProfileSaveAction(profile, store, textState, flagState, isNew)
        }
        TextButton(
            onClick = onClick,
        ) { Text(stringResource(if (isNew) MR.strings.action_ok else MR.strings.action_save)) }
    }
}

internal fun profileTextButtonContent(
    profile: AnkiProfile,
    store: AnkiProfileStore,
    textState: MutableState<String>,
    flagState: MutableState<Boolean?>,
    isNew: Boolean,
): @Composable () -> Unit = { ProfileTextButtonContent(profile, store, textState, flagState, isNew)() }

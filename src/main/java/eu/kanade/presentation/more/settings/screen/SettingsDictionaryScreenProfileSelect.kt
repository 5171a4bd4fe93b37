/*
 * A click action that writes the given Anki profile into the shared state holder. Both classId
 * branches perform the same assignment, so the id never changes the result.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiProfile

private class SettingsDictionaryScreenProfileSelect(
    private val profile: AnkiProfile,
    private val state: MutableState<AnkiProfile?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> with(SettingsDictionaryScreen) {
                state.value = profile
            }
            else -> with(SettingsDictionaryScreen) {
                state.value = profile
            }
        }
    }
}

/*
 * Calls one of two dialog composables on the captured screen, using the captured dismiss callback,
 * text value and change handler together with the composer passed in.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/**
 * Recomposes the languages dialog (index 0) or the front page categories dialog (any other index).
 */
class SettingsEhScreenExternalSyntheticLambda29(
    private val screen: SettingsEhScreen,
    private val onDismissRequest: () -> Unit,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val changed: Int,
    private val index: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        // Sets bit 0 on the captured flags before passing them on; the flags come from the
        // captured value, not from p2.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        when (index) {
            0 -> screen.LanguagesDialog(onDismissRequest, value, onValueChange, composer, updateChangedFlags)
            else -> screen.FrontPageCategoriesDialog(onDismissRequest, value, onValueChange, composer, updateChangedFlags)
        }
        return Unit
    }
}

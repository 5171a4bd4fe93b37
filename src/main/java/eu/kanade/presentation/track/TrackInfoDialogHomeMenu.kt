/*
 * Builds the labels and click handlers for a tracker item's dropdown menu. Each label is a string
 * resource wrapped as a function taking a composer and change flags, so the string is looked up
 * when drawn, not when the label object is made. Each click handler runs the item's action and
 * then sets the menu's open state to false, in that order.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.track

import eu.kanade.presentation.browse.composeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/*
 * The tracker item's dropdown menu pieces that the merged SourceFeedScreenLambda12 (classId 3) calls; the manga's
 * tracking sheet (TrackInfoDialog) opens the menu.
 */

/** A menu item's label, as a compiled composable lambda (composer, changed). */
class TrackMenuText(private val text: @Composable () -> String) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // text() is called inside the drawn content, so the resource is read in composition and
        // follows the current locale.
        composeIn(composer) { Text(text()) }
    }
}

private fun label(resource: StringResource) = TrackMenuText { stringResource(resource) }

/** The menu's constant labels: open in browser, edit, remove. */
object `ComposableSingletons$TrackInfoDialogHomeKt` {
    /**
     * Made once, when the object is first used, and shared by every menu.
     */
    val `lambda$1680818959` = label(MR.strings.action_open_in_browser)
    val `lambda$469515398` = label(MR.strings.action_edit)
    val `_lambda$_1877721465` = label(MR.strings.action_remove)
}

/** Runs a menu item's [action], then closes the menu ([menuState] to false); ids 0-3 are the four items. */
class `TrackInfoDialogHomeKt$$ExternalSyntheticLambda22`(private val action: Any?, private val menuState: MutableState<*>?, private val id: Int) : () -> Unit {
    /**
     * The action runs before the menu closes. Either may be null: a null action only closes the
     * menu, and a null state only runs the action.
     */
    override fun invoke() {
        (action as (() -> Any?)?)?.invoke()
        (menuState as MutableState<Boolean>?)?.value = false
    }
}

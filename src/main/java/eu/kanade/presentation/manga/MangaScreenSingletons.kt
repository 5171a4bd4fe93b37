/*
 * Draws the manga screen's fixed composable pieces (icons, button labels, progress indicators and
 * a divider) from one class whose integer id picks the piece. renderSingleton runs the chosen body
 * against the composer and change flags passed in. The class serves as a two-argument composable
 * lambda and, for id 23 only, as lazy item content whose leading scope argument is dropped before
 * the same body runs.
 */
package eu.kanade.presentation.manga

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrokenImage
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Runs composable [content] with the composer and change flags a singleton body was invoked with;
 * the screen's own hosts pass 1, which runs the content whatever the caller's flags say.
 */
@Suppress("UNCHECKED_CAST")
internal fun renderSingleton(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}

/**
 * The manga screen parts' constant contents, by [id]: list cover placeholder (7), dialog buttons
 * (8–13), library button (14), notes label and hint (15, 16), markdown divider, image loading
 * and failure (17–21), more previews (22), related loading (23), scanlator filter (24–28).
 */
class `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(private val id: Int) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, kotlin.jvm.internal.FunctionBase<Any?> {
    /** The related row's loading item (23) is a lazy list item's content, which takes its item scope first. */
    override val arity get() = if (id == 23) 3 else 2

    /** As a lazy list item's content: the item scope is not read. */
    override fun invoke(scope: Any?, p0: Any?, p1: Any?): Any? = invoke(p0, p1)

    /**
     * The composer and flags pass through unchanged, and the when below is evaluated on every run,
     * so one instance always draws the same piece.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? = renderSingleton(p0, p1) {
        when (id) {
            7 -> Icon(Icons.Outlined.Image, contentDescription = null)
            // One Cancel label serves the buttons of several dialogs and the scanlator filter, so
            // changing its text changes all of them.
            8, 10, 12, 27 -> Text(stringResource(MR.strings.action_cancel))
            9, 11, 13, 28 -> Text(stringResource(MR.strings.action_ok))
            14 -> Text(stringResource(MR.strings.add_to_library))
            // Ids 15 and 16 both show the same manga_notes string.
            15, 16 -> Text(stringResource(MR.strings.manga_notes))
            // A 16 dp indicator with a 2 dp stroke is small enough to sit inline; id 23 below uses
            // the default size.
            18 -> CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
            19 -> Icon(Icons.Outlined.BrokenImage, contentDescription = null)
            22 -> Icon(Icons.Outlined.MoreHoriz, contentDescription = null)
            23 -> CircularProgressIndicator()
            // Ids 24 and 25 are the checked and unchecked icons, so the filter row chooses the id
            // from its own selection state.
            24 -> Icon(Icons.Outlined.CheckBox, contentDescription = null)
            25 -> Icon(Icons.Outlined.CheckBoxOutlineBlank, contentDescription = null)
            // Every id without its own branch, which includes 17, 20, 21 and any unknown id, draws
            // a HorizontalDivider.
            26 -> Text(stringResource(MR.strings.action_reset))
            else -> HorizontalDivider()
        }
    }
}

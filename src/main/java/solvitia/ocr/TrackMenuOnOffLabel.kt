/*
 * A composable lambda written as a class. Invoking it with a composer and change bits builds
 * TrackMenuText's composable, with the on or off string chosen by flag, and runs that composable
 * with the same composer and bits.
 */
package solvitia.ocr

import androidx.compose.runtime.Composer
import eu.kanade.presentation.track.TrackMenuText
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The tracker menu's toggle label (id 12): "On" when [flag] is set, else "Off". */
class TrackMenuOnOffLabel(private val id: Int, private val flag: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        TrackMenuText { stringResource(if (flag) MR.strings.on else MR.strings.off) }(composer, changed)
}

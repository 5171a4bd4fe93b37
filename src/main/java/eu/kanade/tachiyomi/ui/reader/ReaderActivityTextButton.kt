/*
 * Composable label that draws Text using a string resolved through the activity's stringResource.
 * classId selects the string, and 0, 1 and every other value all resolve to action_ok.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.i18n.MR

internal class ReaderActivityTextButton(private val activity: ReaderActivity, private val classId: Int) {

    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        Text(
            text = activity.stringResource(
                when (classId) {
                    0 -> MR.strings.action_ok
                    1 -> MR.strings.action_ok
                    else -> MR.strings.action_ok
                },
            ),
        )
    }
}

/*
 * Supplies constant composable contents. ComposableLambdaImpl wraps a block under a group key. The
 * numbered lambda class draws one of three fixed contents inside renderSingleton, chosen by its
 * id.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import eu.kanade.presentation.manga.renderSingleton
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A constant composable lambda: [block] under the group [key]. */
internal fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int) =
    androidx.compose.runtime.internal.ComposableLambdaImpl(key, tracked, block)

/**
 * Constant contents of global search: filter chip check mark (1–4) and the feed dialogs' buttons
 * (5 confirm, 6 cancel, 7 confirm).
 */
class `GlobalSearchCardRowKt$$ExternalSyntheticLambda5`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? = renderSingleton(composerArg, changedArg) {
        // Ids 5 and 7 both draw the OK label, and 6 draws the cancel label. Every other id,
        // including 1 to 4 and any unlisted value, falls through to the check-mark icon.
        when (id) {
            5, 7 -> Text(stringResource(MR.strings.action_ok))
            6 -> Text(stringResource(MR.strings.action_cancel))
            else -> Icon(Icons.Outlined.Done, contentDescription = null)
        }
    }
}

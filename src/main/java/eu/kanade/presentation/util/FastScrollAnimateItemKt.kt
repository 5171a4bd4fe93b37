/*
 * Adds the lazy list's default item placement animation to a modifier, for callers that hold the
 * item scope as a plain argument.
 */
package eu.kanade.presentation.util

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

/** A lazy row's placement animation, in the compiled form the merged hosts call. */
object FastScrollAnimateItemKt {
    /**
     * animateItem is a member of LazyItemScope, so the scope must be the receiver.
     */
    fun animateItemFastScroll(scope: LazyItemScope, modifier: Modifier): Modifier = with(scope) { modifier.animateItem() }
}

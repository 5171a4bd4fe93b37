package eu.kanade.tachiyomi.ui.reader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** A dialog button's label [block] as the button's content, in the compiled call form ReaderActivityDialogButton uses. */
@Suppress("UNUSED_PARAMETER")
internal fun rememberComposableLambda(key: Int, block: ReaderActivityTextButton, composer: Composer): @Composable RowScope.() -> Unit =
    { block(this) }

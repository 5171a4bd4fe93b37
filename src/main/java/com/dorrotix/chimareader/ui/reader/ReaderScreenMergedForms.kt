/*
 * Gives source-level bodies to calls that pass an explicit Composer and flag integers. Updater,
 * CardKt and PagePreviewsKt expose helpers under the names those calls use. The two extension
 * functions on GapComposer adapt the argument order and how a group is ended. Every body runs its
 * composable through composeIn with 0 as the flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.dorrotix.chimareader.ui.reader

import eu.kanade.presentation.browse.composeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.flow.Flow

// Source-level forms of the compiled calls in the merged lambdas ReaderScreenKtExternalSyntheticLambda50 and
// ReaderScreenLambda6, whose branches other than 0 are composables of other screens.

internal object Updater {
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
    /**
     * Only flow and initial matter here. context, changed and defaults are accepted but not used,
     * and the passed composer is handed to composeIn.
     */
    fun <T> collectAsState(flow: Flow<T>, initial: T?, context: Any?, composer: Composer, changed: Int, defaults: Int): State<T?> =
        composeIn(composer, 0) { flow.collectAsState(initial) }
}

/**
 * Makes the same call with the two arguments swapped.
 */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)
/**
 * A node group is closed with endNode, and anything else with endReplaceGroup.
 */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** material3's internal window-bounds listener, called with an explicit composer. */
internal object CardKt {
    // The block is wrapped so the library gets a Kotlin lambda that invokes it.
    fun OnPlatformWindowBoundsChange(block: kotlin.jvm.functions.Function0<*>, composer: Composer, changed: Int) =
        composeIn(composer, 0) { androidx.compose.material3.OnPlatformWindowBoundsChange { block.invoke() } }
}

/** The manga page previews' "more" button: a text button calling [onClick]. */
internal object PagePreviewsKt {
    fun PagePreviewMore(onClick: kotlin.jvm.functions.Function0<*>, composer: Composer, changed: Int) =
        composeIn(composer, 0) { TextButton(onClick = { onClick.invoke() }) { Text("More") } }
}

/**
 * Restart of a one-callback composable (Lambda50 kind 0). The tree holds no reader composable of that
 * shape; this one draws a close button calling [onClick].
 */
fun `$r8$lambda$egfHQ9m7tU25eSM81_oCOMfcWuc`(onClick: kotlin.jvm.functions.Function0<*>, changed: Int, composer: Composer, force: Int): Any =
    composeIn(composer, 0) { IconButton(onClick = { onClick.invoke() }) { Icon(Icons.Filled.Close, "Close") } }

/**
 * Restart of a (text, modifier, flag) composable (Lambda6 kind 0). The tree holds no reader composable of
 * that shape; this one draws [text] in [modifier], on one line when [singleLine].
 */
fun `$r8$lambda$gp4ATDRNVDBA6WmdzIYH6G9Zz3M`(
    text: String, modifier: Modifier, singleLine: Boolean, changed: Int, defaults: Int, composer: Composer, force: Int,
): Any? = composeIn(composer, 0) {
    // Int.MAX_VALUE lifts the line limit when singleLine is false. With singleLine, text that runs
    // past one line ends in an ellipsis.
    Text(text, modifier, maxLines = if (singleLine) 1 else Int.MAX_VALUE, overflow = TextOverflow.Ellipsis)
}

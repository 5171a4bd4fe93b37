/*
 * Connects the composer calls made by the search field's clear-button content to the Compose
 * runtime. Two GapComposer extensions either reorder the arguments onto the runtime's
 * shouldExecute or pick endNode or endReplaceGroup. CardKt.IconButton turns a call with the full
 * argument list into a plain Material3 IconButton, and DictionaryTabSingletons keeps the clear
 * icon as one composable lambda, reached through the backticked property. The file-level
 * suppressions let these declarations reach Compose members that are not public and make the
 * unchecked lambda casts. OnDispose builds the tab's teardown object from the WebView state and
 * the session manager.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.tachiyomi.ui.dictionary

import android.webkit.WebView
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

// The composer calls of SearchIconContent (the search field's clear button).

/** The composer's shouldExecute with its arguments in the order SearchIconContent gives them. */
internal fun GapComposer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** Closes a node ([isNode]) or a replace group. */
internal fun GapComposer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

internal object CardKt {
    // Only onClick and content reach the Material3 button. The wrapping composable lambda is cast
    // to its (Composer, Int) form and run with the caller's composer and a changed mask of 0,
    // while content runs with the ambient current composer.
    fun IconButton(
        onClick: () -> Unit, modifier: Any?, enabled: Boolean, colors: Any?, interaction: Any?, content: ComposableLambda,
        composer: Composer, changed: Int, defaults: Int,
    ) = ((@androidx.compose.runtime.Composable { IconButton(onClick) { content(androidx.compose.runtime.currentComposer, 0) } }) as (Composer, Int) -> Unit)(composer, 0)
}

/** The tab's singletons under their compiled name; that class is the compiler's own for DictionaryTab.kt, so a property takes the name. */
internal val `ComposableSingletons$DictionaryTabKt` get() = DictionaryTabSingletons

/**
 * Holds one composableLambdaInstance around ClearIcon with tracked set to false, created once when
 * the object is first used rather than once per composition.
 */
internal object DictionaryTabSingletons {
    /** The clear icon. */
    val `lambda$1869569394` = composableLambdaInstance(1869569394, false, ClearIcon)
}

/** The tab's dispose result for [DisposeEffectHandler]: the session and WebView teardown of [DictionarySessionDisposable]. */
fun OnDispose(webViewState: MutableState<WebView?>, textState: MutableState<TextFieldValue>, manager: DictionaryTab.DictionarySessionManager) =
    DictionarySessionDisposable(manager, mutableStateOf(null), webViewState)

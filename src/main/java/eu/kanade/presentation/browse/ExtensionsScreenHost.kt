/*
 * Hosts the extensions screen as two functions that take their composer and flags as trailing
 * parameters. ExtensionScreen wraps the list in pull-to-refresh, and ExtensionContent builds the
 * lazy list. Each function opens a restart group with a fixed key and composes its body through
 * composeIn. It then closes the group and, when the runtime hands back a scope, registers a
 * restart lambda that holds all its arguments. Every startRestartGroup must be paired with
 * endRestartGroup on the same composer, or the composition's group structure breaks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel
import tachiyomi.presentation.core.components.ScrollbarLazyColumn

/**
 * The extensions screen in the compiled form its restart lambdas (ExtensionScreenRestartLambda
 * and ExtensionContentRestartLambda) call again: the composer and changed flags last, a restart group that the lambda re-runs.
 */
object ExtensionsScreenKt {

    fun ExtensionScreen(
        state: ExtensionsScreenModel.State, contentPadding: PaddingValues, searchQuery: String,
        onLongClickItem: Function1<Any?, Any?>, onClickItemCancel: Function1<Any?, Any?>, onOpenWebView: Function1<Any?, Any?>,
        onInstallExtension: Function1<Any?, Any?>, onUninstallExtension: Function1<Any?, Any?>, onUpdateExtension: Function1<Any?, Any?>,
        onTrustExtension: Function1<Any?, Any?>, onOpenExtension: Function1<Any?, Any?>,
        onClickUpdateAll: Function0<Any?>, onRefresh: Function0<Any?>, composer: Composer, changed: Int,
    ) {
        // The integer is this group's fixed key. It is distinct from ExtensionContent's key, which
        // keeps the two groups apart.
        val c = composer.startRestartGroup(-1530486571)
        composeIn(c, 0) {
            @OptIn(ExperimentalMaterial3Api::class)
            PullToRefreshBox(isRefreshing = state.isRefreshing, onRefresh = { onRefresh() }) {
                // Composed with the current composer and zero flags, so no argument is marked as
                // known to be unchanged.
                ExtensionContent(
                    state, contentPadding, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                    onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, currentComposer, 0,
                )
            }
        }
        // endRestartGroup returns null when the body read no state, and then no restart lambda is
        // stored. Otherwise the lambda replays these arguments, including searchQuery and changed.
        c.endRestartGroup()?.updateScope(
            ExtensionScreenRestartLambda(
                state, contentPadding, searchQuery, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, onRefresh, changed,
            ) as (Composer, Int) -> Unit,
        )
    }

    /** The groups (untrusted, installed, offered by language) and their extensions, through the app's list content (its Lambda22). */
    fun ExtensionContent(
        state: ExtensionsScreenModel.State, contentPadding: PaddingValues,
        onLongClickItem: Function1<Any?, Any?>, onClickItemCancel: Function1<Any?, Any?>, onOpenWebView: Function1<Any?, Any?>,
        onInstallExtension: Function1<Any?, Any?>, onUninstallExtension: Function1<Any?, Any?>, onUpdateExtension: Function1<Any?, Any?>,
        onTrustExtension: Function1<Any?, Any?>, onOpenExtension: Function1<Any?, Any?>, onClickUpdateAll: Function0<Any?>,
        composer: Composer, changed: Int,
    ) {
        // Opens its own restart group so the list can recompose without its parent screen.
        val c = composer.startRestartGroup(-1256938475)
        composeIn(c, 0) {
            val context = LocalContext.current
            // The rows read each extension's step from the screen's state.
            val installSteps = remember { mutableStateOf<Any?>(emptyMap<String, InstallStep>()) }.apply { value = state.installSteps }
            // Whether the app may request package installs is checked on each composition and
            // passed into the list content, together with the callbacks and the current navigator.
            // currentOrThrow fails when no navigator is provided above this screen.
            ScrollbarLazyColumn(
                contentPadding = contentPadding,
                content = `ExtensionsScreenKt$$ExternalSyntheticLambda22`(
                    context.packageManager.canRequestPackageInstalls(), state, context, onClickUpdateAll, LocalNavigator.currentOrThrow,
                    onLongClickItem, onClickItemCancel, onInstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, installSteps,
                ) as LazyListScope.() -> Unit,
            )
        }
        // The stored lambda receives changed as it is; ExtensionContentRestartLambda decides which
        // flags the replay uses.
        c.endRestartGroup()?.updateScope(
            ExtensionContentRestartLambda(
                state, contentPadding, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, changed,
            ) as (Composer, Int) -> Unit,
        )
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionUiModel
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionsScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn

/**
 * The extensions screen in the compiled form its restart lambdas (ExtensionsScreenKt$$ExternalSyntheticLambda20
 * and 26) call again: the composer and changed flags last, a restart group that the lambda re-runs.
 */
object ExtensionsScreenKt {

    fun ExtensionScreen(
        state: ExtensionsScreenModel.State, contentPadding: PaddingValues, searchQuery: String,
        onLongClickItem: Function1<Any?, Any?>, onClickItemCancel: Function1<Any?, Any?>, onOpenWebView: Function1<Any?, Any?>,
        onInstallExtension: Function1<Any?, Any?>, onUninstallExtension: Function1<Any?, Any?>, onUpdateExtension: Function1<Any?, Any?>,
        onTrustExtension: Function1<Any?, Any?>, onOpenExtension: Function1<Any?, Any?>,
        onClickUpdateAll: Function0<Any?>, onRefresh: Function0<Any?>, composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1530486571)
        composeIn(c, 0) {
            @OptIn(ExperimentalMaterial3Api::class)
            PullToRefreshBox(isRefreshing = state.isRefreshing, onRefresh = { onRefresh() }) {
                ExtensionContent(
                    state, contentPadding, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                    onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, currentComposer, 0,
                )
            }
        }
        c.endRestartGroup()?.updateScope(
            `ExtensionsScreenKt$$ExternalSyntheticLambda20`(
                state, contentPadding, searchQuery, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, onRefresh, changed,
            ) as (Composer, Int) -> Unit,
        )
    }

    /** The groups (untrusted, installed, offered by language) and their extensions; a click acts by kind. */
    @OptIn(ExperimentalFoundationApi::class)
    fun ExtensionContent(
        state: ExtensionsScreenModel.State, contentPadding: PaddingValues,
        onLongClickItem: Function1<Any?, Any?>, onClickItemCancel: Function1<Any?, Any?>, onOpenWebView: Function1<Any?, Any?>,
        onInstallExtension: Function1<Any?, Any?>, onUninstallExtension: Function1<Any?, Any?>, onUpdateExtension: Function1<Any?, Any?>,
        onTrustExtension: Function1<Any?, Any?>, onOpenExtension: Function1<Any?, Any?>, onClickUpdateAll: Function0<Any?>,
        composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1256938475)
        composeIn(c, 0) {
            ScrollbarLazyColumn(contentPadding = contentPadding) {
                state.items.forEach { (header, extensions) ->
                    item(key = "extensionHeader-" + header.hashCode()) {
                        when (header) {
                            ExtensionUiModel.Header.Untrusted -> FeedScreenComposableLambda(MR.strings.ext_untrusted, Modifier, NO_ACTION, 0, 4).invoke(currentComposer, 0)
                            ExtensionUiModel.Header.Installed -> FeedScreenComposableLambda(MR.strings.ext_installed, Modifier, NO_ACTION, 0, 4).invoke(currentComposer, 0)
                            is ExtensionUiModel.Header.Language -> ExtensionHeader(header.lang)
                        }
                    }
                    items(extensions.size, key = { "extension-${header.hashCode()}-${extensions[it].pkgName}" }) { i ->
                        val extension = extensions[i]
                        val modifier = Modifier.combinedClickable(
                            onClick = {
                                when (extension) {
                                    is Extension.Untrusted -> onTrustExtension(extension)
                                    is Extension.Installed -> onOpenExtension(extension)
                                    is Extension.Available -> onInstallExtension(extension)
                                }
                            },
                            onLongClick = { onLongClickItem(extension) },
                        )
                        FeedScreenComposableLambda(extension, InstallStep.Idle, modifier, 0, 2).invoke(currentComposer, 0)
                    }
                }
            }
        }
        c.endRestartGroup()?.updateScope(
            `ExtensionsScreenKt$$ExternalSyntheticLambda26`(
                state, contentPadding, onLongClickItem, onClickItemCancel, onOpenWebView, onInstallExtension,
                onUninstallExtension, onUpdateExtension, onTrustExtension, onOpenExtension, onClickUpdateAll, changed,
            ) as (Composer, Int) -> Unit,
        )
    }

    /** The group headers' action: none. */
    private val NO_ACTION = composableLambdaInstance(0, false, @androidx.compose.runtime.Composable {} as @androidx.compose.runtime.Composable () -> Unit)
}

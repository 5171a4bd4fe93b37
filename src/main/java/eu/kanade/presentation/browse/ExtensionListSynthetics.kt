/*
 * Supplies the building blocks that the extension list's content uses. These are helpers that wrap
 * a block as a composable lambda and add a lazy item, key and content-type lookups by row index,
 * the per-extension row, and the group header row. Rows read the current install steps from a
 * shared MutableState each time they compose, so a change of step redraws the affected rows
 * without building a new list. Callbacks arrive untyped and receive the extension itself as their
 * argument.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.ui.browse.extension.ExtensionUiModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/*
 * The pieces the extension list's content (ExtensionsScreenKt$$ExternalSyntheticLambda22 variant 0) hands to the
 * lazy list, under the names it calls them by.
 */

private fun <T> Any?.unchecked(): T = this as T

/** A composable lambda instance of [block] under [key], typed as the content parameter it is passed to. */
internal fun <T> ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int): T = composableLambdaInstance(key, tracked, block).unchecked()

/** `item(key, content)` in the default-argument form (mask 2: no content type). */
@Suppress("UNUSED_PARAMETER")
internal fun `item$default`(scope: LazyListScope, key: Any?, content: Any?, mask: Int) = scope.item(key, content = content.unchecked())

/** Row [index]'s key, from [key] of its extension. */
class `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$1`(private val key: Any?, private val list: List<*>) : (Int) -> Any {
    // Looks the row up by index and applies the key selector. The non-null assertion throws if the
    // selector yields null, because the lazy list's key function must return a non-null value.
    override fun invoke(index: Int): Any = (key as (Any?) -> Any?)(list[index])!!
}

/** Row [index]'s content type, from [type] of its extension. */
class `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$2`(private val type: Any?, private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (type as (Any?) -> Any?)(list[index])
}

/**
 * Row [index]: the extension's item in its install step (from [installSteps], package name to step; Idle when it has
 * none). A click on an untrusted extension runs [onTrust], on an installed one [onOpen], on an offered one
 * [onInstall]; a long press runs [onLongClick]. An installed one a repository has a newer version of shows a button
 * that runs [onUpdate]. The row shows no cancel button, so [onCancel] is not reached from it.
 */
@OptIn(ExperimentalFoundationApi::class)
class `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$3`(
    private val list: List<*>,
    private val onLongClick: (Any?) -> Any?,
    private val onCancel: (Any?) -> Any?,
    private val onInstall: (Any?) -> Any?,
    private val onUpdate: (Any?) -> Any?,
    private val onTrust: (Any?) -> Any?,
    private val onOpen: (Any?) -> Any?,
    private val installSteps: MutableState<Any?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Every element must be an Extension; any other type throws here.
        val extension = list[index] as Extension
        // One click target serves all three kinds of extension, and the branch is chosen by the
        // extension's type at the moment of the click.
        val modifier = Modifier.combinedClickable(
            onClick = {
                when (extension) {
                    is Extension.Untrusted -> onTrust(extension)
                    is Extension.Installed -> onOpen(extension)
                    is Extension.Available -> onInstall(extension)
                }
            },
            onLongClick = { onLongClick(extension) },
        )
        // A missing map and a missing entry both mean Idle. For example, with steps {pkg.one to
        // Downloading}, pkg.one shows downloading and every other extension is idle.
        val step = (installSteps.value as Map<String, InstallStep>?)?.get(extension.pkgName) ?: InstallStep.Idle
        // Only an installed extension flagged hasUpdate gets the update button. In that case the
        // item takes the remaining width through weight, and the button keeps its natural size.
        if (extension is Extension.Installed && extension.hasUpdate) {
            composeIn(composer, 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The item content gets the same modifier and step in both branches, so clicks
                    // and step text behave alike with or without the button.
                    Box(Modifier.weight(1f)) { FeedScreenComposableLambda(extension, step, modifier, 0, 2).invoke(currentComposer, 0) }
                    TextButton(onClick = { onUpdate(extension) }) { Text(stringResource(MR.strings.ext_update)) }
                }
            }
        } else {
            FeedScreenComposableLambda(extension, step, modifier, 0, 2).invoke(composer, 0)
        }
    }
}

/** A group's header row (id 0): the untrusted, updatable and installed groups by name (the updatable with update-all), the offered ones by language. */
class `ExtensionsScreenKt$$ExternalSyntheticLambda28`(
    private val id: Int,
    private val header: ExtensionUiModel.Header,
    private val navigator: Any?,
    private val headerAction: Function0<Any?>,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Untrusted and installed headers use a fixed string resource and have no action. The
     * pending-updates header adds an update-all button that runs headerAction. A language header
     * shows its lang value as the text.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = when (header) {
        ExtensionUiModel.Header.Untrusted -> ExtensionHeader(MR.strings.ext_untrusted, Modifier, null, composer, 0)
        ExtensionUiModel.Header.Installed -> ExtensionHeader(MR.strings.ext_installed, Modifier, null, composer, 0)
        ExtensionUiModel.Header.UpdatesPending -> composeIn(composer, 0) {
            ExtensionHeader(stringResource(MR.strings.ext_updates_pending)) {
                TextButton(onClick = { headerAction() }) { Text(stringResource(MR.strings.ext_update_all)) }
            }
        }
        is ExtensionUiModel.Header.Language -> composeIn(composer, 0) { ExtensionHeader(header.lang) }
    }
}


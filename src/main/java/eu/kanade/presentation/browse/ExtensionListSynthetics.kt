@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.browse

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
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

/** The extension rows' key (13: its kind and package name, as an untrusted one may be offered too) and content type (14). */
class ExtensionListKeys(private val id: Int) : (Any?) -> Any {
    override fun invoke(extension: Any?): Any =
        if (id == 13) "extension-" + extension!!.javaClass.simpleName + "-" + (extension as Extension).pkgName else "extension"
}

/** Row [index]'s key, from [key] of its extension. */
class `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$1`(private val key: Any?, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = (key as (Any?) -> Any)(list[index])
}

/** Row [index]'s content type, from [type] of its extension. */
class `ExtensionsScreenKt$ExtensionContent$lambda$3$0$1$$inlined$items$2`(private val type: Any?, private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = (type as (Any?) -> Any?)(list[index])
}

/**
 * Row [index]: the extension's item in its install step (from [installSteps], package name to step; Idle when it has
 * none). A click on an untrusted extension runs [onTrust], on an installed one [onOpen], on an offered one
 * [onInstall]; a long press runs [onLongClick]. The row shows no buttons, so [onCancel] and [onUpdate] are not
 * reached from it.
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
        val extension = list[index] as Extension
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
        val step = (installSteps.value as Map<String, InstallStep>?)?.get(extension.pkgName) ?: InstallStep.Idle
        FeedScreenComposableLambda(extension, step, modifier, 0, 2).invoke(composer, 0)
    }
}

/** A group's header row (id 0): the untrusted and installed groups by name, the offered ones by language. */
class `ExtensionsScreenKt$$ExternalSyntheticLambda28`(
    private val id: Int,
    private val header: ExtensionUiModel.Header,
    private val navigator: Any?,
    private val headerAction: Function0<Any?>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = when (header) {
        ExtensionUiModel.Header.Untrusted -> ExtensionHeader(MR.strings.ext_untrusted, Modifier, null, composer, 0)
        ExtensionUiModel.Header.Installed -> ExtensionHeader(MR.strings.ext_installed, Modifier, null, composer, 0)
        is ExtensionUiModel.Header.Language -> composeIn(composer, 0) { ExtensionHeader(header.lang) }
    }
}

/** The warning row (id 12) shown when the chosen installer needs leave to install apps; a tap opens that setting. */
class ExtensionInstallerWarning(private val context: Context, private val id: Int) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = composeIn(composer, 0) {
        Text(
            stringResource(MR.strings.ext_installer_permission_warning),
            Modifier.fillMaxWidth().clickable {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }.padding(16.dp),
            color = MaterialTheme.colorScheme.error,
        )
    }
}

package eu.kanade.tachiyomi.ui.browse.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.ui.browse.extension.details.ExtensionDetailsScreen
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The extensions list: untrusted ones offer trust or uninstall, installed ones open their details. */
@Composable
fun ExtensionsScreen(model: ExtensionsScreenModel, navigator: Navigator) {
    val state by model.state.collectAsState()
    val trustDialog = remember { mutableStateOf<Extension.Untrusted?>(null) }
    ScrollbarLazyColumn {
        state.items.forEach { (header, extensions) ->
            item(key = "extensionHeader-" + header.hashCode()) { ExtensionHeader(headerText(header)) }
            items(extensions, key = { "extension-${header.hashCode()}-${it.pkgName}" }) { extension ->
                ExtensionItem(
                    extension,
                    onClick = {
                        when (extension) {
                            is Extension.Untrusted -> trustDialog.value = extension
                            is Extension.Installed -> navigator.push(ExtensionDetailsScreen(extension.pkgName))
                            is Extension.Available -> {}
                        }
                    },
                )
            }
        }
    }
    trustDialog.value?.let { extension ->
        ExtensionTrustDialog(
            onClickConfirm = { model.trust(extension) },
            onClickDismiss = { model.uninstall(extension) },
            onDismissRequest = { trustDialog.value = null },
        )
    }
}

@Composable
private fun headerText(header: ExtensionUiModel.Header) = when (header) {
    ExtensionUiModel.Header.Untrusted -> stringResource(MR.strings.ext_untrusted)
    ExtensionUiModel.Header.Installed -> stringResource(MR.strings.ext_installed)
    is ExtensionUiModel.Header.Language -> header.lang
}

@Composable
fun ExtensionHeader(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier.padding(horizontal = 16.dp, vertical = 8.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)

@Composable
private fun ExtensionItem(extension: Extension, onClick: () -> Unit) {
    val detail = when (extension) {
        is Extension.Available -> extension.sourceNames.joinToString()
        else -> extension.lang
    }
    TextPreferenceWidget(title = extension.name, subtitle = "${extension.versionName} · $detail", onPreferenceClick = onClick)
}

@Composable
fun ExtensionTrustDialog(onClickConfirm: () -> Unit, onClickDismiss: () -> Unit, onDismissRequest: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(MR.strings.untrusted_extension)) },
        text = { Text(stringResource(MR.strings.untrusted_extension_message)) },
        confirmButton = { TextButton(onClick = { onClickConfirm(); onDismissRequest() }) { Text(stringResource(MR.strings.ext_trust)) } },
        dismissButton = { TextButton(onClick = { onClickDismiss(); onDismissRequest() }) { Text(stringResource(MR.strings.ext_uninstall)) } },
    )
}

/** Chooses the languages whose offered extensions the list shows. */
class ExtensionFilterScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val pref = remember { enabledLanguages(Injekt.get<PreferenceStore>()) }
        val enabled by pref.collectAsState()
        val manager = remember { Injekt.get<ExtensionManager>() }
        val available by manager.availableExtensions.collectAsState()
        val languages = (available.map { it.lang } + enabled).distinct().sorted()
        Scaffold(topBar = { AppBar(title = stringResource(MR.strings.action_filter), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            ScrollbarLazyColumn(contentPadding = padding) {
                items(languages, key = { it }) { lang ->
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Checkbox(checked = lang in enabled, onCheckedChange = { pref.set(if (it) enabled + lang else enabled - lang) })
                        Column { Text(lang) }
                    }
                }
            }
        }
    }
}

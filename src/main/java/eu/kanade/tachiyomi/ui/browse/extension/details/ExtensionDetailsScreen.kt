package eu.kanade.tachiyomi.ui.browse.extension.details

import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.presentation.browse.ExtensionHeader
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** An installed extension: its package, version and language, and its sources (each opens its feed). */
class ExtensionDetailsScreen(private val pkgName: String) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manager = remember { Injekt.get<ExtensionManager>() }
        val installed by manager.installedExtensions.collectAsState()
        val extension = installed.find { it.pkgName == pkgName }
        val actions = if (extension?.isShared == true) {
            persistentListOf(AppBar.Action(stringResource(MR.strings.ext_uninstall), Icons.Outlined.Delete, onClick = { manager.uninstallExtension(extension); navigator.pop() }))
        } else {
            persistentListOf()
        }
        Scaffold(
            topBar = { AppBar(title = stringResource(MR.strings.label_extension_info), navigateUp = navigator::pop, actions = { AppBarActions(actions) }, scrollBehavior = it) },
        ) { padding ->
            extension ?: return@Scaffold
            ScrollbarLazyColumn(contentPadding = padding) {
                item { TextPreferenceWidget(title = extension.name, subtitle = "${extension.pkgName} · ${extension.versionName} · ${extension.lang}") }
                item { ExtensionHeader(stringResource(MR.strings.label_sources)) }
                items(extension.sources, key = { it.id }) { source ->
                    TextPreferenceWidget(title = source.name, subtitle = source.id.toString(), onPreferenceClick = { navigator.push(SourceFeedScreen(source.id)) })
                }
            }
        }
    }
}

package eu.kanade.tachiyomi.ui.browse.extension.details

import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarActions
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.presentation.browse.ExtensionHeader
import eu.kanade.presentation.browse.SourceFeedScreenLambda12
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreen
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.ScrollbarLazyColumn
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.jvm.functions.Function0 as JFunction0
import kotlin.jvm.functions.Function1 as JFunction1

/** An installed extension: its header (the app's SourceFeedScreenLambda12 classId 1), and its sources (each opens its feed). */
class ExtensionDetailsScreen(private val pkgName: String) : Screen() {
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manager = remember { Injekt.get<ExtensionManager>() }
        val installed by manager.installedExtensions.collectAsState()
        val extension = installed.find { it.pkgName == pkgName }
        val context = LocalContext.current
        val introShown = remember { mutableStateOf(false) }
        val navigateUp: () -> Unit = { navigator.pop() }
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
                item(content = SourceFeedScreenLambda12(extension, context, false, navigateUp as JFunction0<*>, { _: Any? -> } as JFunction1<*, *>, introShown) as @Composable LazyItemScope.() -> Unit)
                item { ExtensionHeader(stringResource(MR.strings.label_sources)) }
                items(extension.sources, key = { it.id }) { source ->
                    TextPreferenceWidget(title = source.name, subtitle = source.id.toString(), onPreferenceClick = { navigator.push(SourceFeedScreen(source.id)) })
                }
            }
        }
    }
}

/*
 * Shows one installed extension by package name and follows the manager's installed list through
 * its screen model. The state starts from the list's current value, so the first frame already has
 * the extension. Choosing a source pushes its feed, uninstalling calls the manager and then leaves
 * the screen, and the other callbacks do nothing.
 */
package eu.kanade.tachiyomi.ui.browse.extension.details

import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** An installed extension: its header and its sources (each opens its feed), through the compiled-form ExtensionDetailsScreen. */
class ExtensionDetailsScreen(private val pkgName: String) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val manager = remember { Injekt.get<ExtensionManager>() }
        val model = rememberScreenModel { ExtensionDetailsScreenModel(pkgName, manager) }
        // If the package is not installed, extension is null from the first frame.
        val state by model.state.collectAsState(ExtensionDetailsScreenModel.State(manager.installedExtensions.value.find { it.pkgName == pkgName }))
        val onClickSource = { source: Source -> navigator.push(SourceFeedScreen(source.id)) }
        // With no extension, uninstall only pops the screen.
        val onClickUninstall: () -> Unit = { state.extension?.let(manager::uninstallExtension); navigator.pop() }
        eu.kanade.presentation.browse.ExtensionDetailsScreen(
            navigator::pop, state, onClickSource, onClickUninstall, {}, {}, {}, {}, { _: Any? -> }, { _: Any? -> }, currentComposer, 0,
        )
    }
}

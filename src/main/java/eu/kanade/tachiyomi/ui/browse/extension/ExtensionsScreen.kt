/*
 * Wires ExtensionsScreenModel and the navigator into the shared extensions list, and provides the
 * language filter screen, which edits the same preference the model reads. Item callbacks are
 * typed (Any?) -> Any? and cast their argument, so each one expects the extension type of the
 * action that calls it. Trusting goes through a local state that holds the untrusted extension
 * until the dialog is dismissed.
 */
package eu.kanade.tachiyomi.ui.browse.extension

import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.browse.ExtensionsScreenKt
import androidx.compose.foundation.layout.PaddingValues
import eu.kanade.presentation.browse.FeedScreenComposableLambda
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.ui.browse.extension.details.ExtensionDetailsScreen
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The extensions list: untrusted ones offer trust or uninstall, installed ones open their details or update, offered ones install. */
@Composable
fun ExtensionsScreen(model: ExtensionsScreenModel, navigator: Navigator) {
    // The screen redraws on each new model state, including changes to the groups and to install
    // steps.
    val state by model.state.collectAsState()
    // Holds the extension waiting for a trust decision; null means no dialog is shown.
    val trustDialog = remember { mutableStateOf<Extension.Untrusted?>(null) }
    val none: (Any?) -> Any? = {}
    // Only installed extensions have a details screen, so a long click or open on any other kind
    // does nothing.
    val openDetails: (Any?) -> Any? = { if (it is Extension.Installed) navigator.push(ExtensionDetailsScreen(it.pkgName)) }
    // Install and update share this callback, because both hand the extension to the model's
    // install.
    val install: (Any?) -> Any? = { model.installExtension(it as Extension) }
    ExtensionsScreenKt.ExtensionScreen(
        state, PaddingValues(), "",
        onLongClickItem = openDetails, onClickItemCancel = none, onOpenWebView = none, onInstallExtension = install,
        onUninstallExtension = { model.uninstall(it as Extension) }, onUpdateExtension = install,
        onTrustExtension = { trustDialog.value = it as Extension.Untrusted }, onOpenExtension = openDetails,
        onClickUpdateAll = { model.updateAllExtensions() }, onRefresh = { model.findAvailableExtensions() }, composer = currentComposer, changed = 0,
    )
    // The confirm action trusts the extension and the dismiss button uninstalls it. A dismiss
    // request only clears the held extension, which removes this block on the next composition.
    trustDialog.value?.let { extension ->
        val onClickConfirm = { model.trust(extension) }
        val onClickDismiss = { model.uninstall(extension) }
        val onDismissRequest = { trustDialog.value = null }
        FeedScreenComposableLambda(onClickConfirm, onClickDismiss, onDismissRequest, 0, 3).invoke(currentComposer, 0)
    }
}

/** Chooses the languages whose offered extensions the list shows. */
class ExtensionFilterScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // remember keeps one preference object, so the collected value and the toggle below work
        // on the same preference.
        val pref = remember { enabledLanguages(Injekt.get<PreferenceStore>()) }
        val enabled by pref.collectAsState()
        val manager = remember { Injekt.get<ExtensionManager>() }
        val available by manager.availableExtensions.collectAsState()
        // Offered languages are joined with the chosen ones, so a chosen language with no offers
        // still appears and can be turned off; distinct and sorted list each language once, in
        // order.
        val languages = (available.map { it.lang } + enabled).distinct().sorted()
        Scaffold(topBar = { AppBar(title = stringResource(MR.strings.action_filter), navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
            val state = ExtensionFilterState.Success(languages, enabled)
            // A click removes a language that is chosen and adds one that is not; an empty set
            // shows every language's offers.
            val onClickToggle: (Any?) -> Unit = { lang -> pref.set(if (lang in enabled) enabled - lang as String else enabled + lang as String) }
            Box(Modifier.padding(padding)) { FeedScreenComposableLambda(navigator::pop, state, onClickToggle, 0, 1).invoke(currentComposer, 0) }
        }
    }
}

/*
 * Builds the extension list's state from the manager's three extension flows and the chosen
 * languages, and passes install, trust, update and uninstall actions to the manager. combine
 * recomputes the whole grouping whenever any of the four inputs changes, and a separate collector
 * copies the install steps in. Creating the model starts a repository refresh, which isRefreshing
 * covers. Install failures are logged and shown as a toast rather than thrown to the caller.
 */
package eu.kanade.tachiyomi.ui.browse.extension

import android.app.Application
import eu.kanade.domain.base.BasePreferences
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.extension.model.InstallStep
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The extensions by group: untrusted, those a repository has a newer version of, the other installed ones, then the
 * repositories' offers by language (the shown languages only).
 */
class ExtensionsScreenModel(
    private val manager: ExtensionManager = Injekt.get(),
    preferences: PreferenceStore = Injekt.get(),
) : StateScreenModel<ExtensionsScreenModel.State>(State()) {

    /**
     * Read below as a flow, so changing the filter regroups the list at once.
     */
    private val languages = enabledLanguages(preferences)

    init {
        screenModelScope.launch {
            combine(manager.untrustedExtensions, manager.installedExtensions, manager.availableExtensions, languages.changes()) { untrusted, installed, available, langs ->
                val installedPkgs = (installed + untrusted).map { it.pkgName }.toSet()
                // buildMap keeps insertion order, so groups come as untrusted, updates, installed,
                // then languages; an empty group gets no header.
                buildMap<ExtensionUiModel.Header, List<Extension>> {
                    if (untrusted.isNotEmpty()) put(ExtensionUiModel.Header.Untrusted, untrusted)
                    // hasUpdate splits the installed extensions into the updates group and the
                    // rest.
                    val (updates, current) = installed.partition { it.hasUpdate }
                    if (updates.isNotEmpty()) put(ExtensionUiModel.Header.UpdatesPending, updates)
                    if (current.isNotEmpty()) put(ExtensionUiModel.Header.Installed, current)
                    // An empty language set lets every offer through; otherwise only chosen
                    // languages pass. With langs {en} and offers in en and fr, only Language(en)
                    // is added. toSortedMap orders the language groups by code.
                    available.filter { it.pkgName !in installedPkgs && (langs.isEmpty() || it.lang in langs) }
                        .groupBy { it.lang }.toSortedMap().forEach { (lang, list) -> put(ExtensionUiModel.Header.Language(lang), list) }
                }
            }.collect { items -> mutableState.update { it.copy(items = items) } }
        }
        // Install steps are kept apart from the grouping, so progress updates do not recompute the
        // groups.
        screenModelScope.launch { manager.installSteps.collect { steps -> mutableState.update { it.copy(installSteps = steps) } } }
        // Opening the screen refreshes the offers without the user asking.
        findAvailableExtensions()
    }

    fun findAvailableExtensions() {
        // Set before launching so the indicator shows at once, and cleared only after the
        // manager's call returns.
        mutableState.update { it.copy(isRefreshing = true) }
        screenModelScope.launch {
            manager.findAvailableExtensions()
            mutableState.update { it.copy(isRefreshing = false) }
        }
    }

    fun trust(extension: Extension.Untrusted) = manager.trust(extension)

    /**
     * Hands the repository's package of [extension] (offered, or the newer version of an installed one) to the installer;
     * a failure is shown in a toast.
     */
    fun installExtension(extension: Extension) {
        // Each install runs in its own coroutine, so one failure does not stop the others that
        // updateAllExtensions starts.
        screenModelScope.launch {
            try {
                manager.installExtension(extension)
            } catch (e: Exception) {
                // The package name and exception go to the log, while the user sees only the
                // extension's name in the toast.
                logcat(LogPriority.ERROR) { "Install of ${extension.pkgName}: $e" }
                Injekt.get<Application>().let { it.toast(it.stringResource(MR.strings.ext_install_error, extension.name)) }
            }
        }
    }

    /** Updates every extension a repository has a newer version of. */
    fun updateAllExtensions() = manager.installedExtensions.value.filter { it.hasUpdate }.forEach(::installExtension)

    fun uninstall(extension: Extension) = manager.uninstallExtension(extension)

    data class State(
        val isRefreshing: Boolean = false,
        val items: Map<ExtensionUiModel.Header, List<Extension>> = emptyMap(),
        val installer: BasePreferences.ExtensionInstaller? = null,
        /** The extensions being downloaded or installed, by package name. */
        val installSteps: Map<String, InstallStep> = emptyMap(),
    )
}

/**
 * The group headers in the order the model fills them; Language carries the code, so each language
 * is a separate key.
 */
object ExtensionUiModel {
    sealed interface Header {
        data object Untrusted : Header
        data object UpdatesPending : Header
        data object Installed : Header
        data class Language(val lang: String) : Header
    }
}

/** The languages whose offered extensions are shown; none chosen shows all. */
fun enabledLanguages(preferences: PreferenceStore) = preferences.getStringSet("source_languages")

/** The languages to choose from, and those chosen. */
sealed interface ExtensionFilterState {
    data class Success(val languages: List<String>, val enabledLanguages: Set<String>) : ExtensionFilterState
}

/*
 * Maps the manager's installed-extension flow to one package's state; every collector runs its own
 * mapping, and a removed package gives a null extension.
 */
package eu.kanade.tachiyomi.ui.browse.extension.details

import cafe.adriel.voyager.core.model.ScreenModel
import eu.kanade.tachiyomi.extension.ExtensionManager
import eu.kanade.tachiyomi.extension.model.Extension
import kotlinx.coroutines.flow.map
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The installed extension [pkgName] as the manager holds it now; null once it is gone. */
class ExtensionDetailsScreenModel(pkgName: String, manager: ExtensionManager = Injekt.get()) : ScreenModel {
    /**
     * find returns the first match, so with two entries for one package the first one is used.
     */
    val state = manager.installedExtensions.map { list -> State(list.find { it.pkgName == pkgName }) }

    data class State(val extension: Extension.Installed?)
}

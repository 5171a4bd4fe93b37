/*
 * Gives access to the app's preference store and lists the ways an extension can be installed.
 */
package eu.kanade.domain.base

import tachiyomi.core.common.preference.PreferenceStore

class BasePreferences(
    val preferenceStore: PreferenceStore,
) {

    enum class ExtensionInstaller(val requiresSystemPermission: Boolean) {
        LEGACY(true),
        PACKAGEINSTALLER(true),
        SHIZUKU(false),
        PRIVATE(false),
    }
}

/*
 * Reads the sync settings from the preference store.
 */
package eu.kanade.domain.sync

import tachiyomi.core.common.preference.PreferenceStore

/** Sync settings: the service in use (0 none, 1 sync server, 2 Google Drive) and when a sync runs. */
class SyncPreferences(val preferenceStore: PreferenceStore) {
    fun syncService() = preferenceStore.getInt("sync_service", 0)

    /**
     * An unset value reads as an empty set.
     */
    fun syncTriggers() = preferenceStore.getStringSet("sync_triggers", emptySet())
}

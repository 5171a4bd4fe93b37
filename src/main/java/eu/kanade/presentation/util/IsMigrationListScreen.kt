/*
 * Tests whether a back-stack screen is a MigrationListScreen.
 */
package eu.kanade.presentation.util

import mihon.feature.migration.list.MigrationListScreen

/** A back-stack test (id 24): whether the screen is the migration list. */
class IsMigrationListScreen(private val id: Int) : (Any?) -> Boolean {
    /**
     * A plain type check, so null or any other screen gives false.
     */
    override fun invoke(screen: Any?) = screen is MigrationListScreen
}

package eu.kanade.tachiyomi.di

import mihon.feature.migration.list.MigrationListScreen

/** R8 name of a back-stack test (24): the migration list is reached. */
class `AppModule$$ExternalSyntheticLambda40`(private val id: Int) : (Any?) -> Boolean {
    override fun invoke(screen: Any?) = screen is MigrationListScreen
}

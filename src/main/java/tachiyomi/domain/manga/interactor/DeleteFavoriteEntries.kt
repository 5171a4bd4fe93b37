/*
 * Clears the string set kept under one preference key.
 */
package tachiyomi.domain.manga.interactor

import tachiyomi.core.common.preference.PreferenceStore

/** Forgets the E-Hentai favourite entries remembered from the last favourites sync. */
class DeleteFavoriteEntries(private val store: PreferenceStore) {
    /**
     * Deletes the whole stored set, not single entries.
     */
    suspend fun await() = store.getStringSet("eh_favorite_entries").delete()
}

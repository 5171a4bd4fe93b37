package exh.favorites

import androidx.room.coroutines.FlowUtilCreateFlowMapFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import tachiyomi.data.category.CategoryRepository
import tachiyomi.data.manga.MangaRepository
import tachiyomi.domain.category.interactor.GetCategories
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The library's favourites as the favourites sync reads them. */
class LocalFavoritesStorage(
    val getCategories: GetCategories = GetCategories(CategoryRepository(Injekt.get())),
    private val mangaRepository: MangaRepository = Injekt.get(),
) {
    /** Each favourite with the index of its first category in [categories]; one without a category is left out. */
    @Suppress("UNCHECKED_CAST")
    fun favoritesByCategory(categories: List<Category>): Flow<Pair<Int, Manga>> =
        FlowUtilCreateFlowMapFlow(flow { mangaRepository.getFavoritesOnce().forEach { emit(it) } }, this, ArrayList(categories), 1) as Flow<Pair<Int, Manga>>
}

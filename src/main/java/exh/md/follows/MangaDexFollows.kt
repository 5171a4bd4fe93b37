package exh.md.follows

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.manga.model.Manga

/** The MangaDex follows list, as far as a tap on a followed manga reaches it: adding to the library goes through the bulk model. */
class MangaDexFollowsScreenModel(val bulk: BulkFavoriteScreenModel = BulkFavoriteScreenModel()) {
    fun addFavorite(manga: Manga) = bulk.addFavorite(listOf(manga))
}

/** A tap outside selection mode: the manga is added to the library, with a long-press buzz. */
class `MangaDexFollowsScreen$Content$5$2$1$1`(
    private val model: MangaDexFollowsScreenModel,
    private val manga: Manga,
    private val feedback: HapticFeedback,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.addFavorite(manga)
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}

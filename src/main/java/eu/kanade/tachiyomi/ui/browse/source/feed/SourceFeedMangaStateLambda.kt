/*
 * Implements a three-argument function that delegates to the shared mangaState function, applying
 * its result to the manga, composer and change flags passed in.
 */
package eu.kanade.tachiyomi.ui.browse.source.feed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.browse.mangaState
import tachiyomi.domain.manga.model.Manga

/** The source feed's getMangaState in its compiled form: the manga's row as the database holds it now. */
class SourceFeedMangaStateLambda : Function3<Manga, Composer, Int, State<*>> {
    /**
     * The composer and change flags go through unchanged, so the call takes part in the caller's
     * composition.
     */
    override fun invoke(manga: Manga, composer: Composer, changed: Int): State<*> = mangaState()(manga, composer, changed)
}

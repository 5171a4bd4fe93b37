/*
 * Wraps a manga state lookup so each call runs inside its own replace group: it opens the group,
 * calls the wrapped function with a masked changed value, closes the group and returns the state
 * it got.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import tachiyomi.domain.manga.model.Manga

/**
 * Looks up the state of a manga shown in a feed item.
 */
internal class MangaStateLambda(
    val getMangaState: Function3<Manga, Composer, Int, State<*>>,
) : Function3<Manga, Composer, Int, State<*>> {
    override fun invoke(manga: Manga, composerArg: Composer, changedArg: Int): State<*> {
        val composer = composerArg as GapComposer
        composer.startReplaceGroup(-799614266)
        // Masking with 0xe keeps bits 1 to 3, so changedArg 0x1f passes 0xe.
        val state = getMangaState.invoke(manga, composer, changedArg and 0xe)
        composer.end(false)
        return state
    }
}

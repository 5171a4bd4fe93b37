/*
 * Draws the header box of a loaded manga screen by passing a success state's manga, its source
 * details and the stored callbacks to MangaInfoBox, with the phone layout fixed through isTabletUi
 * set to false. The constructor captures all inputs, and invoke must run during composition. The
 * shared headerState is forwarded unchanged, so whoever else holds it sees the same value.
 */
package eu.kanade.presentation.manga

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import eu.kanade.presentation.manga.components.MangaInfoBox
import eu.kanade.tachiyomi.source.getNameForMangaInfo
import eu.kanade.tachiyomi.source.isIncognitoModeEnabled
import eu.kanade.tachiyomi.ui.manga.MangaScreenModel
import tachiyomi.domain.source.model.StubSource

internal class MangaInfoBoxItem(
    private val alpha: Dp,
    private val success: MangaScreenModel.State.Success,
    private val onCoverClick: () -> Unit,
    private val onTitleLongClick: (String, Boolean) -> Unit,
    private val onTitleClick: (String) -> Unit,
    private val onShareClick: () -> Unit,
    private val onSearchClick: (String) -> Unit,
    private val headerState: MutableFloatState,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        val source = success.source
        // mergedData is nullable, so a manga without merged data passes null merged sources to
        // getNameForMangaInfo.
        val mergedSources = success.mergedData?.sources
        // A remember without keys caches the name, stub flag and incognito flag from the first
        // composition, and later recompositions reuse them even if success holds a different
        // source.
        val name = remember { source.getNameForMangaInfo(mergedSources) }
        // The bare null sits between onTitleLongClick and onTitleClick and fills the MangaInfoBox
        // parameter at that position.
        MangaInfoBox(
            isTabletUi = false,
            alpha = alpha,
            manga = success.manga,
            sourceName = name,
            isStubSource = remember { source is StubSource },
            isIncognito = remember { source.isIncognitoModeEnabled(null) },
            onCoverClick = onCoverClick,
            onTitleLongClick = onTitleLongClick,
            null,
            onTitleClick = onTitleClick,
            onShareClick = onShareClick,
            onSearchClick = onSearchClick,
            headerState = headerState,
        )
    }
}

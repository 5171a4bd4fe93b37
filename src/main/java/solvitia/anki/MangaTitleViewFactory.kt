/*
 * Serves as a Context-to-View factory, the shape Compose's AndroidView takes, and produces a plain
 * TextView that shows one manga's title.
 */
package solvitia.anki

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.theme.colorscheme.AndroidViewColorScheme
import eu.kanade.tachiyomi.data.track.TrackerManager
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.manga.model.Manga
import tachiyomi.domain.track.interactor.GetTracks

/**
 * The view factory of FeedScreenKtExternalSyntheticLambda11's last body (body [id] 3): a text view with the
 * manga's title in the scheme's text colour. The other captures are kept but unused.
 */
class MangaTitleViewFactory(
    private val state: MutableState<*>,
    private val manga: Manga,
    private val scope: CoroutineScope,
    private val getTracks: GetTracks,
    private val trackerManager: TrackerManager,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val colorScheme: AndroidViewColorScheme,
    private val textSize: MutableFloatState,
    private val id: Int,
) : Function1<Context, View> {
    /**
     * Each call builds and returns a new TextView; the title and colour are set once at creation,
     * and nothing in this class updates them afterwards.
     */
    override fun invoke(context: Context): View = TextView(context).apply {
        text = manga.title
        // The colour comes from the scheme passed in when the factory was made, not from the
        // context's theme.
        setTextColor(colorScheme.textColor)
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.browse

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import eu.kanade.tachiyomi.ui.browse.BulkFavoriteScreenModel
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda

import kotlinx.collections.immutable.ImmutableList

/**
 * Holds every argument of a SourceFeedScreen call so the call can be repeated later given only a
 * composer. The arguments are passed back in their declared order, so the field order must match
 * the function's parameters.
 */
@Suppress("ktlint:standard:function-naming")
class SourceFeedScreenRestartLambda(
    private val text: String?,
    private val flagA: Boolean,
    private val tabs: ImmutableList<*>?,
    private val flagB: Boolean,
    private val browseClick: Function0<*>?,
    private val filterClick: Function0<*>?,
    private val selectMangaClick: Function0<*>?,
    private val selectAllClick: Function1<*, *>?,
    private val removeAllTabClick: Function1<*, *>?,
    private val refreshAllTabClick: Function1<*, *>?,
    private val queryClick: Function1<*, *>?,
    private val addPresetsClick: String?,
    private val addAllMangaClick: Function1<*, *>?,
    private val content: SourceFeedMangaStateLambda?,
    private val searchClick: Function0<*>?,
    private val searchCollapseClick: Function0<*>?,
    private val searchFocusClick: Function0<*>?,
    private val addTabClick: Function0<*>?,
    private val cancelTabClick: Function0<*>?,
    private val updateSearchText: Function1<*, *>?,
    private val screenModel: BulkFavoriteScreenModel?,
    changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any {
        // The incoming changed value is ignored. Passing 1 sets the force bit, so SourceFeedScreen
        // does not skip on this call.
        val updatedFlags = updateChangedFlags(1)
        SourceFeedScreen(
            text,
            flagA,
            tabs,
            flagB,
            browseClick,
            filterClick,
            selectMangaClick,
            selectAllClick,
            removeAllTabClick,
            refreshAllTabClick,
            queryClick,
            addPresetsClick,
            addAllMangaClick,
            content,
            searchClick,
            searchCollapseClick,
            searchFocusClick,
            addTabClick,
            cancelTabClick,
            updateSearchText,
            screenModel,
            composer as Composer,
            updatedFlags,
        )
        return Unit
    }
}

/*
 * Replays SourceFeedScreen when the runtime restarts its group. The screen hands an instance built
 * from its own arguments to updateScope, and invoke later calls the screen again with those stored
 * values.
 */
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
    private val name: String?,
    private val isLoading: Boolean,
    private val items: ImmutableList<*>?,
    private val hasFilters: Boolean,
    private val onFabClick: Function0<*>?,
    private val onClickBrowse: Function0<*>?,
    private val onClickLatest: Function0<*>?,
    private val onClickSavedSearch: Function1<*, *>?,
    private val onClickDelete: Function1<*, *>?,
    private val onClickManga: Function1<*, *>?,
    private val onClickSearch: Function1<*, *>?,
    private val searchQuery: String?,
    private val onSearchQueryChange: Function1<*, *>?,
    private val getMangaState: SourceFeedMangaStateLambda?,
    private val navigateUp: Function0<*>?,
    private val onWebViewClick: Function0<*>?,
    private val onSourceSettingClick: Function0<*>?,
    private val onSortFeedClick: Function0<*>?,
    private val onIncognitoClick: Function0<*>?,
    private val onLongClickFeed: Function1<*, *>?,
    private val bulkFavoriteScreenModel: BulkFavoriteScreenModel?,
    changed: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both parameters arrive untyped. composer must be a Composer, or the cast throws. Returning
     * Unit satisfies the Function2<Any?, Any?, Any?> shape.
     */
    override fun invoke(composer: Any?, changed: Any?): Any {
        // The incoming changed value is ignored. Passing 1 sets the force bit, so SourceFeedScreen
        // does not skip on this call.
        val updatedFlags = updateChangedFlags(1)
        // Every stored value is passed back unchanged, so the replay draws the same items, loading
        // flag and callbacks as before. Newer values reach the screen only through state it reads,
        // such as the bulk model's collected state.
        SourceFeedScreen(
            name,
            isLoading,
            items,
            hasFilters,
            onFabClick,
            onClickBrowse,
            onClickLatest,
            onClickSavedSearch,
            onClickDelete,
            onClickManga,
            onClickSearch,
            searchQuery,
            onSearchQueryChange,
            getMangaState,
            navigateUp,
            onWebViewClick,
            onSourceSettingClick,
            onSortFeedClick,
            onIncognitoClick,
            onLongClickFeed,
            bulkFavoriteScreenModel,
            composer as Composer,
            updatedFlags,
        )
        return Unit
    }
}

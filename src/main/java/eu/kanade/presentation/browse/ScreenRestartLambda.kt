/*
 * Re-invokes FeedScreen, ExtensionDetailsScreen, SourceFeedList or LibraryUpdateErrorScreen with
 * the arguments captured at their previous call. Each secondary constructor packs one screen's ten
 * arguments into ten slots typed Any?, Function<*>, Function0 or Function1, and adds an id. A
 * value goes wherever its type fits a slot, so a slot's position need not match the argument's
 * position. Each invoke branch reads the slots in the matching permutation, which means changing a
 * constructor requires changing its branch too. Constructors are told apart only by their
 * parameter types, and none of them keeps changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreen
import eu.kanade.tachiyomi.ui.browse.extension.details.ExtensionDetailsScreenModel
import eu.kanade.tachiyomi.ui.browse.feed.FeedScreenState
import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList

// Several composable lambdas merged into one class; [id] selects which screen is composed.
class ScreenRestartLambda private constructor(
    private val id: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Function<*>,
    private val captured3: Function1<*, *>,
    private val captured4: Function1<*, *>,
    private val captured5: Function1<*, *>,
    private val captured6: Function<*>,
    private val captured7: Any?,
    private val captured8: Function0<*>,
    private val captured9: Function<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Always id 0, and changed is ignored. Values are stored in argument order, so FeedScreen receives
     * them as passed.
     */
    constructor(
        state: FeedScreenState,
        contentPadding: PaddingValues,
        onClickSavedSearch: Function2<*, *, *>,
        onClickSource: Function1<*, *>,
        onClickDelete: Function1<*, *>,
        onClickManga: Function1<*, *>,
        onLongClickManga: Function1<*, *>,
        selection: AbstractPersistentList<*>,
        onRefresh: Function0<*>,
        getMangaState: SourceFeedMangaStateLambda,
        changed: Int,
    ) : this(0, state, contentPadding, onClickSavedSearch, onClickSource, onClickDelete, onClickManga, onLongClickManga, selection, onRefresh, getMangaState)

    /**
     * Always id 3. The Function0 arguments onMultiDeleteClicked, onInvertSelection and onDeleteAll go in captured8,
     * captured1 and captured2 to fit the slot types. The else body reads every slot back so
     * LibraryUpdateErrorScreen gets the arguments in constructor order.
     */
    constructor(
        state: LibraryUpdateErrorScreenState,
        onClick: Function1<*, *>,
        onClickCover: Function1<*, *>,
        onMultiDeleteClicked: Function0<*>,
        onSelectAll: Function1<*, *>,
        onInvertSelection: Function0<*>,
        onDeleteAll: Function0<*>,
        onClickShowDetails: Function1<*, *>,
        onErrorSelected: Function4<*, *, *, *, *>,
        navigateUp: Function0<*>,
        changed: Int,
    ) : this(3, state, onInvertSelection, onDeleteAll, onClick, onClickCover, onSelectAll, onClickShowDetails, onErrorSelected, onMultiDeleteClicked, navigateUp)

    /**
     * Always id 1. state sits in captured0 and navigateUp in captured8. Body 1 restores the
     * constructor order when calling ExtensionDetailsScreen.
     */
    constructor(
        navigateUp: Function0<*>,
        state: ExtensionDetailsScreenModel.State,
        onClickSource: Function1<*, *>,
        onClickUninstall: Function0<*>,
        action3: Function0<*>,
        action4: Function0<*>,
        action5: Function0<*>,
        action6: Function0<*>,
        action7: Function1<*, *>,
        action8: Function1<*, *>,
        changed: Int,
    ) : this(1, state, onClickUninstall, action3, onClickSource, action7, action8, action4, action5, navigateUp, action6)

    /**
     * Always id 2. onClickBrowse and onClickLatest go in captured8 and captured9, and the Function1 values
     * go in captured3..captured6. Body 2 puts them back in constructor order for SourceFeedList.
     */
    constructor(
        items: ImmutableList<*>,
        paddingValues: PaddingValues,
        getMangaState: SourceFeedMangaStateLambda,
        onClickBrowse: Function0<*>,
        onClickLatest: Function0<*>,
        onClickFeed: Function1<*, *>,
        onLongClickFeed: Function1<*, *>,
        onClickManga: Function1<*, *>,
        onLongClickManga: Function1<*, *>,
        selection: AbstractPersistentList<*>,
        changed: Int,
    ) : this(2, items, paddingValues, getMangaState, onClickFeed, onLongClickFeed, onClickManga, onLongClickManga, selection, onClickBrowse, onClickLatest)

    /**
     * Id 0 is FeedScreen, id 1 ExtensionDetailsScreen, id 2 SourceFeedList, and any other id (3
     * from its constructor) LibraryUpdateErrorScreen.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                // The result is discarded; the cast only asserts that the flags are an Int and
                // throws ClassCastException if they are not.
                changedArg as Int
                // Every body here ignores the incoming flags and passes updateChangedFlags(1),
                // forcing the callee to recompose.
                val changedFlags = updateChangedFlags(1)
                // getMangaState was the last value stored by the id-0 constructor, in captured9.
                val getMangaState = captured9 as SourceFeedMangaStateLambda
                // Id 0 stores its values in argument order, so captured0 through captured9 map one
                // to one onto FeedScreen's first ten parameters. captured3 to captured5 already
                // have the Function1 slot type and need no cast.
                FeedScreen(
                    captured0 as FeedScreenState,
                    captured1 as PaddingValues,
                    captured2 as Function2<*, *, *>,
                    captured3,
                    captured4,
                    captured5,
                    captured6 as Function1<*, *>,
                    captured7 as AbstractPersistentList<*>,
                    captured8,
                    getMangaState,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                // action7 and action8 were stored in captured4 and captured5 because those slots
                // have the Function1 type.
                val action7 = captured4
                val action8 = captured5
                // The slots map back as follows: captured8 is navigateUp, captured0 is state,
                // captured3 is onClickSource, captured1 is onClickUninstall, captured2 is action3,
                // captured6 is action4, captured7 is action5, and captured9 is action6.
                ExtensionDetailsScreen(
                    captured8,
                    captured0 as ExtensionDetailsScreenModel.State,
                    captured3,
                    captured1 as Function0<*>,
                    captured2 as Function0<*>,
                    captured6 as Function0<*>,
                    captured7 as Function0<*>,
                    captured9 as Function0<*>,
                    action7,
                    action8,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                // Id 2 stored getMangaState in captured2, the feed and manga callbacks in
                // captured3 to captured6, selection in captured7, onClickBrowse in captured8 and
                // onClickLatest in captured9.
                val getMangaState = captured2 as SourceFeedMangaStateLambda
                val onLongClickManga = captured6 as Function1<*, *>
                val selection = captured7 as AbstractPersistentList<*>
                SourceFeedList(
                    captured0 as ImmutableList<*>,
                    captured1 as PaddingValues,
                    getMangaState,
                    captured8,
                    captured9 as Function0<*>,
                    captured3,
                    captured4,
                    captured5,
                    onLongClickManga,
                    selection,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                val onErrorSelected = captured7 as Function4<*, *, *, *, *>
                val navigateUp = captured9 as Function0<*>
                // The slots map back as follows: captured3 is onClick, captured4 is onClickCover,
                // captured8 is onMultiDeleteClicked, captured5 is onSelectAll, captured1 is
                // onInvertSelection, captured2 is onDeleteAll, captured6 is onClickShowDetails,
                // captured7 is onErrorSelected, and captured9 is navigateUp.
                LibraryUpdateErrorScreen(
                    captured0 as LibraryUpdateErrorScreenState,
                    captured3,
                    captured4,
                    captured8,
                    captured5,
                    captured1 as Function0<*>,
                    captured2 as Function0<*>,
                    captured6 as Function1<*, *>,
                    onErrorSelected,
                    navigateUp,
                    composer,
                    changedFlags,
                )
                return Unit
            }
        }
    }
}

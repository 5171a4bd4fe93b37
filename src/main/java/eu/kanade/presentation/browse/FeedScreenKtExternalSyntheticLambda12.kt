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
class FeedScreenKtExternalSyntheticLambda12 private constructor(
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
     * Always id 0, and i is ignored. Values are stored in argument order, so FeedScreen receives
     * them as passed.
     */
    constructor(
        state: FeedScreenState,
        values: PaddingValues,
        function: Function2<*, *, *>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        function3: Function1<*, *>,
        function4: Function1<*, *>,
        list: AbstractPersistentList<*>,
        function5: Function0<*>,
        lambda: SourceFeedMangaStateLambda,
        i: Int,
    ) : this(0, state, values, function, function1, function2, function3, function4, list, function5, lambda)

    /**
     * Always id 3. The Function0 arguments function2, function4 and function5 go in captured8,
     * captured1 and captured2 to fit the slot types. The else body reads every slot back so
     * LibraryUpdateErrorScreen gets the arguments in constructor order.
     */
    constructor(
        state: LibraryUpdateErrorScreenState,
        function: Function1<*, *>,
        function1: Function1<*, *>,
        function2: Function0<*>,
        function3: Function1<*, *>,
        function4: Function0<*>,
        function5: Function0<*>,
        function6: Function1<*, *>,
        function7: Function4<*, *, *, *, *>,
        function8: Function0<*>,
        i: Int,
    ) : this(3, state, function4, function5, function, function1, function3, function6, function7, function2, function8)

    /**
     * Always id 1. state sits in captured0 and function in captured8. Body 1 restores the
     * constructor order when calling ExtensionDetailsScreen.
     */
    constructor(
        function: Function0<*>,
        state: ExtensionDetailsScreenModel.State,
        function1: Function1<*, *>,
        function2: Function0<*>,
        function3: Function0<*>,
        function4: Function0<*>,
        function5: Function0<*>,
        function6: Function0<*>,
        function7: Function1<*, *>,
        function8: Function1<*, *>,
        i: Int,
    ) : this(1, state, function2, function3, function1, function7, function8, function4, function5, function, function6)

    /**
     * Always id 2. function and function1 go in captured8 and captured9, and the Function1 values
     * go in captured3..captured6. Body 2 puts them back in constructor order for SourceFeedList.
     */
    constructor(
        list: ImmutableList<*>,
        values: PaddingValues,
        lambda: SourceFeedMangaStateLambda,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function1<*, *>,
        function3: Function1<*, *>,
        function4: Function1<*, *>,
        function5: Function1<*, *>,
        list1: AbstractPersistentList<*>,
        i: Int,
    ) : this(2, list, values, lambda, function2, function3, function4, function5, list1, function, function1)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                changedArg as Int
                // Every body here ignores the incoming flags and passes updateChangedFlags(1),
                // forcing the callee to recompose.
                val changedFlags = updateChangedFlags(1)
                val lambda = captured9 as SourceFeedMangaStateLambda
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
                    lambda,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            1 -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                val function = captured4
                val function1 = captured5
                ExtensionDetailsScreen(
                    captured8,
                    captured0 as ExtensionDetailsScreenModel.State,
                    captured3,
                    captured1 as Function0<*>,
                    captured2 as Function0<*>,
                    captured6 as Function0<*>,
                    captured7 as Function0<*>,
                    captured9 as Function0<*>,
                    function,
                    function1,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                val lambda = captured2 as SourceFeedMangaStateLambda
                val function = captured6 as Function1<*, *>
                val list = captured7 as AbstractPersistentList<*>
                SourceFeedList(
                    captured0 as ImmutableList<*>,
                    captured1 as PaddingValues,
                    lambda,
                    captured8,
                    captured9 as Function0<*>,
                    captured3,
                    captured4,
                    captured5,
                    function,
                    list,
                    composer,
                    changedFlags,
                )
                return Unit
            }
            else -> {
                val composer = composerArg as Composer
                changedArg as Int
                val changedFlags = updateChangedFlags(1)
                val function = captured7 as Function4<*, *, *, *, *>
                val function1 = captured9 as Function0<*>
                LibraryUpdateErrorScreen(
                    captured0 as LibraryUpdateErrorScreenState,
                    captured3,
                    captured4,
                    captured8,
                    captured5,
                    captured1 as Function0<*>,
                    captured2 as Function0<*>,
                    captured6 as Function1<*, *>,
                    function,
                    function1,
                    composer,
                    changedFlags,
                )
                return Unit
            }
        }
    }
}

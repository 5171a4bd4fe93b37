/*
 * Captures the full argument list of one composable call so the call can be repeated later with
 * the same values: an app bar, a lazy grid, the reader screen, a related mangas grid or a button.
 * Each public constructor fixes classId and fills its own group of fields. invoke then switches on
 * that id, casts the stored fields back to their declared types and hands them over with the
 * composer. For ids 0, 1, 3 and any id above 3, the stored changed flags get bit 0 set and pass
 * through updateChangedFlags. Id 2 instead passes both stored words untouched, plus the incoming
 * changed value. Only the constructors write the private fields, so an instance keeps its
 * arguments after construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
package eu.kanade.presentation.components

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.DefaultFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.Composer
import eu.kanade.presentation.components.AppBarJvmForms as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.ui.reader.ReaderScreenKt
import eu.kanade.presentation.components.AppBarJvmForms as XLog
import eu.kanade.presentation.components.AppBarJvmForms as RelatedMangasComfortableGridKt
import eu.kanade.tachiyomi.ui.manga.MangaStateGetter
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import tachiyomi.presentation.core.components.material.ButtonColors
import tachiyomi.presentation.core.components.material.ButtonElevation
import eu.kanade.presentation.components.AppBarJvmForms as ButtonKt

// Re-invokes a composable with its captured arguments and changed/default flags
class AppBarLambda17 private constructor(
    private val classId: Int,
    private val changedFlags: Int,
    private val otherFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * All five variants share one flat field set. Each constructor fills only the fields its id
     * uses, and the rest stay null or false.
     */
    private var title: Any? = null
    /**
     * view holds the Modifier for ids 0, 1 and 4.
     */
    private var view: Any? = null
    /**
     * colorApp through behavior, together with title and view, form the id 0 group. They stay null
     * or false for any other id.
     */
    private var colorApp: Any? = null
    private var onNavigationClick: Any? = null
    private var navigationIcon: Any? = null
    private var actions: Any? = null
    /**
     * Boolean fields cannot be null, so for ids that do not set them they read as false.
     */
    private var showBottomDivider: Boolean = false
    private var onTitleClick: Any? = null
    private var onSecondaryClick: Any? = null
    private var behavior: Any? = null

    /**
     * state, cache, flingBehavior, reverseLayout, overscrollEffect and both arrangements belong to
     * id 1 only.
     */
    private var state: Any? = null
    /**
     * contentPadding holds PaddingValues for ids 1 and 3, and PaddingValuesImpl for id 4.
     */
    private var contentPadding: Any? = null
    private var cache: Any? = null
    private var flingBehavior: Any? = null
    /**
     * reverseLayout starts as false, and every id other than 1 keeps that value.
     */
    private var reverseLayout: Boolean = false
    private var overscrollEffect: Any? = null
    private var verticalArrangement: Any? = null
    private var horizontalArrangement: Any? = null
    /**
     * content holds a Function1 for id 1 and a Function3 for ids 2 and 4.
     */
    private var content: Any? = null

    /**
     * metadata through onBookmark are written only by the id 2 constructor. onTocSelect is the one
     * callback that takes six arguments.
     */
    private var metadata: Any? = null
    private var onBack: Any? = null
    private var onPrev: Any? = null
    private var onNext: Any? = null
    private var onTocSelect: Any? = null
    private var onSettings: Any? = null
    private var onClose: Any? = null
    private var isDrawerOpen: Boolean = false
    private var onBookmark: Any? = null

    /**
     * mangas through showButton are the id 3 group, which shares contentPadding with ids 1 and 4.
     */
    private var mangas: Any? = null
    private var mangaCallback: Any? = null
    private var columns: Any? = null
    private var callbackOne: Any? = null
    private var callbackTwo: Any? = null
    private var callbackThree: Any? = null
    private var callbackFour: Any? = null
    private var persistentList: Any? = null
    /**
     * showButton stays false unless the id 3 constructor sets it.
     */
    private var showButton: Boolean = false

    /**
     * onClick through colors are the id 4 group. view, contentPadding and content are shared with
     * other ids.
     */
    private var onClick: Any? = null
    private var onOtherClick: Any? = null
    /**
     * enabled starts as false, so only the argument given to the id 4 constructor can turn it on.
     */
    private var enabled: Boolean = false
    private var interactionSource: Any? = null
    private var elevation: Any? = null
    private var shape: Any? = null
    private var colors: Any? = null


    /**
     * Id 0 holds the arguments of an AppBar call.
     */
    constructor(
        title: ComposableLambdaImpl?,
        view: Modifier?,
        colorApp: Color?,
        onNavigationClick: Function0<*>?,
        navigationIcon: ImageVector?,
        actions: ComposableLambdaImpl?,
        showBottomDivider: Boolean,
        onTitleClick: Function0<*>?,
        onSecondaryClick: Function0<*>?,
        behavior: PinnedScrollBehavior?,
        changedFlags: Int,
        otherFlags: Int
    ) : this(0, changedFlags, otherFlags){
        // Ten of the twelve parameters are stored here. The two flag words go to the primary
        // constructor together with id 0.
        this.title = title
        this.view = view
        this.colorApp = colorApp
        this.onNavigationClick = onNavigationClick
        this.navigationIcon = navigationIcon
        this.actions = actions
        this.showBottomDivider = showBottomDivider
        this.onTitleClick = onTitleClick
        this.onSecondaryClick = onSecondaryClick
        this.behavior = behavior
    }

    /**
     * Id 1 holds the arguments of a lazy grid call.
     */
    constructor(
        view: Modifier?,
        state: LazyGridState?,
        cache: GridSlotCache?,
        contentPadding: PaddingValues?,
        flingBehavior: DefaultFlingBehavior?,
        reverseLayout: Boolean,
        overscrollEffect: OverscrollEffect?,
        verticalArrangement: Arrangement.Vertical?,
        horizontalArrangement: Arrangement.Horizontal?,
        content: Function1<*, *>?,
        changedFlags: Int,
        otherFlags: Int
    ) : this(1, changedFlags, otherFlags){
        // view here is the grid's Modifier, kept in the same field that id 0 uses for its app bar
        // modifier.
        this.view = view
        this.state = state
        this.cache = cache
        this.contentPadding = contentPadding
        this.flingBehavior = flingBehavior
        this.reverseLayout = reverseLayout
        this.overscrollEffect = overscrollEffect
        this.verticalArrangement = verticalArrangement
        this.horizontalArrangement = horizontalArrangement
        // content is kept as Any and read back as Function1 only in the id 1 branch.
        this.content = content

    }

    /**
     * Id 2 holds the reader screen arguments. Its flags are handed over unchanged.
     */
    constructor(
        metadata: BookMetadata?,
        onBack: Function0<*>?,
        onPrev: Function1<*, *>?,
        onNext: Function1<*, *>?,
        onTocSelect: Function6<*, *, *, *, *, *, *>?,
        onSettings: Function1<*, *>?,
        onClose: Function0<*>?,
        isDrawerOpen: Boolean,
        onBookmark: Function1<*, *>?,
        content: Function3<*, *, *, *>?,
        changedFlags: Int,
        otherFlags: Int
    ) : this(2, changedFlags, otherFlags){
        // Fields for the other groups stay null, including view, which the reader screen call does
        // not take.
        this.metadata = metadata
        this.onBack = onBack
        this.onPrev = onPrev
        this.onNext = onNext
        this.onTocSelect = onTocSelect
        this.onSettings = onSettings
        this.onClose = onClose
        this.isDrawerOpen = isDrawerOpen
        this.onBookmark = onBookmark
        // The same content field now holds a Function3. Because each instance has one fixed id, it
        // is always read back with the type written here.
        this.content = content
    }

    /**
     * Id 3 holds the related mangas grid arguments.
     */
    constructor(
        mangas: List<*>?,
        mangaCallback: MangaStateGetter?,
        columns: GridCells?,
        contentPadding: PaddingValues?,
        callbackOne: Function1<*, *>?,
        callbackTwo: Function1<*, *>?,
        callbackThree: Function1<*, *>?,
        callbackFour: Function1<*, *>?,
        persistentList: AbstractPersistentList<*>?,
        showButton: Boolean,
        changedFlags: Int,
        otherFlags: Int
    ) : this(3, changedFlags, otherFlags){
        // The related grid takes no Modifier, so view stays null for id 3.
        this.mangas = mangas
        this.mangaCallback = mangaCallback
        this.columns = columns
        // contentPadding is a PaddingValues here, the same declared type that id 1 stores.
        this.contentPadding = contentPadding
        this.callbackOne = callbackOne
        this.callbackTwo = callbackTwo
        this.callbackThree = callbackThree
        this.callbackFour = callbackFour
        this.persistentList = persistentList
        // showButton is the only Boolean in the id 3 group.
        this.showButton = showButton
    }

    /**
     * Id 4 holds the Button arguments. Any id above 3 takes this path in invoke.
     */
    constructor(
        onClick: Function0<*>?,
        view: Modifier?,
        onOtherClick: Function0<*>?,
        enabled: Boolean,
        interactionSource: MutableInteractionSourceImpl?,
        elevation: ButtonElevation?,
        shape: Shape?,
        colors: ButtonColors?,
        contentPadding: PaddingValuesImpl?,
        content: Function3<*, *, *, *>?,
        changedFlags: Int,
        otherFlags: Int
    ) : this(4, changedFlags, otherFlags){
        // Id 4 reuses view, contentPadding and content, so the Button call reads those shared
        // fields rather than dedicated ones.
        this.onClick = onClick
        this.view = view
        this.onOtherClick = onOtherClick
        this.enabled = enabled
        this.interactionSource = interactionSource
        this.elevation = elevation
        this.shape = shape
        this.colors = colors
        // contentPadding is typed PaddingValuesImpl for the Button, and invoke casts it back to
        // that narrower type.
        this.contentPadding = contentPadding
        this.content = content
    }

    /**
     * Only id 2 uses the incoming changed value. The other ids rebuild their flags from the
     * stored ones. Casts of null always succeed because every target type is nullable.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The id set at construction picks the target. classId cannot change, so an instance
        // always repeats the same call.
        when(classId){
            0 -> {
                // changedFlags or 1 sets bit 0 before updateChangedFlags. A stored 0 becomes 1, a
                // stored 6 becomes 7, and an odd value such as 5 stays 5.
                AppBarKt.AppBar_yqfXm3s(
                    title as ComposableLambdaImpl?,
                    view as Modifier?,
                    colorApp as Color?,
                    onNavigationClick as Function0<*>?,
                    navigationIcon as ImageVector?,
                    actions as ComposableLambdaImpl?,
                    showBottomDivider,
                    onTitleClick as Function0<*>?,
                    onSecondaryClick as Function0<*>?,
                    behavior as PinnedScrollBehavior?,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                    otherFlags
                )
            }
            1 -> {
                // Unlike the other ids, the second flag word also goes through updateChangedFlags
                // here.
                XLog.LazyGrid(
                    view as Modifier?,
                    state as LazyGridState?,
                    cache as GridSlotCache?,
                    contentPadding as PaddingValues?,
                    flingBehavior as DefaultFlingBehavior?,
                    reverseLayout,
                    overscrollEffect as OverscrollEffect?,
                    verticalArrangement as Arrangement.Vertical?,
                    horizontalArrangement as Arrangement.Horizontal?,
                    content as Function1<*, *>?,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                    Updater.updateChangedFlags(otherFlags)
                )
            }
            2 -> {
                // The reader screen target takes the two stored flag words before the composer,
                // with the incoming changed value last, instead of a rebuilt flag word.
                ReaderScreenKt.`$r8$lambda$LSVaX1J9Qb73obwkrSp66cg3GI0`(
                    metadata as BookMetadata?,
                    onBack as Function0<*>?,
                    onPrev as Function1<*, *>?,
                    onNext as Function1<*, *>?,
                    onTocSelect as Function6<*, *, *, *, *, *, *>?,
                    onSettings as Function1<*, *>?,
                    onClose as Function0<*>?,
                    isDrawerOpen,
                    onBookmark as Function1<*, *>?,
                    content as Function3<*, *, *, *>?,
                    changedFlags,
                    otherFlags,
                    composer,
                    changed
                )
            }
            3 -> {
                // Flags are handled as for id 0: bit 0 of changedFlags is set before
                // updateChangedFlags, and otherFlags goes through as stored.
                RelatedMangasComfortableGridKt.RelatedMangasComfortableGrid(
                    mangas as List<*>?,
                    mangaCallback as MangaStateGetter?,
                    columns as GridCells?,
                    contentPadding as PaddingValues?,
                    callbackOne as Function1<*, *>?,
                    callbackTwo as Function1<*, *>?,
                    callbackThree as Function1<*, *>?,
                    callbackFour as Function1<*, *>?,
                    persistentList as AbstractPersistentList<*>?,
                    showButton,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                    otherFlags
                )
            }
            else -> {
                // The Button receives the same forced bit 0 as ids 0, 1 and 3.
                ButtonKt.Button(
                    onClick as Function0<*>?,
                    view as Modifier?,
                    onOtherClick as Function0<*>?,
                    enabled,
                    interactionSource as MutableInteractionSourceImpl?,
                    elevation as ButtonElevation?,
                    shape as Shape?,
                    colors as ButtonColors?,
                    contentPadding as PaddingValuesImpl?,
                    content as Function3<*, *, *, *>?,
                    composer,
                    Updater.updateChangedFlags(changedFlags or 1),
                    otherFlags
                )

            }

        }
    }
}

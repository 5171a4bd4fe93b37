/*
 * Builds one of two Compose bodies behind a single Function3: the source feed content wrapped in a
 * crossfade, or the entries of the manga bottom action dropdown menu. Each secondary constructor
 * stores classId 0 or 1, and the remaining ten fields then carry either typed feed state or plain
 * click callbacks. invoke receives a receiver, the composer and the changed flags, and decides
 * whether the body must run or the composer should skip to the group end. In feed mode the stored
 * values and the incoming padding go to SourceFeedCrossfadeLambda; in menu mode the callbacks
 * become DropdownMenuItem entries, several of them only when present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.presentation.browse

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

import eu.kanade.tachiyomi.ui.browse.source.feed.SourceFeedMangaStateLambda

import kotlinx.collections.immutable.ImmutableList

/**
 * Shared body of two composable lambdas: [classId] 0 is the feed content shown inside a
 * crossfade, [classId] 1 is the content of the manga bottom action dropdown menu.
 */
@Suppress("ktlint:standard:function-naming")
class SourceFeedScreenLambda3 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val listOrClick: Any?,
    private val contentOrClick: Function<*>?,
    private val primaryClick: Function0<*>?,
    private val secondaryClick: Function0<*>?,
    private val selector: Function1<*, *>?,
    private val firstHandler: Function<*>?,
    private val secondHandler: Function<*>?,
    private val thirdHandler: Function<*>?,
    private val stateOrClick: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Menu-mode constructor that stores classId 1; apart from flag and selector every argument is
     * a no-argument callback. Its argument order differs from the field order, so listOrClick and
     * contentOrClick receive the fifth and sixth arguments, after primaryClick and secondaryClick.
     */
    constructor(
        flag: Boolean,
        selector: Function1<*, *>?,
        primaryClick: Function0<*>?,
        secondaryClick: Function0<*>?,
        listOrClick: Function0<*>?,
        contentOrClick: Function0<*>?,
        firstHandler: Function0<*>?,
        secondHandler: Function0<*>?,
        thirdHandler: Function0<*>?,
        stateOrClick: Function0<*>?,
    ) : this(
        1,
        flag,
        listOrClick,
        contentOrClick,
        primaryClick,
        secondaryClick,
        selector,
        firstHandler,
        secondHandler,
        thirdHandler,
        stateOrClick,
    )

    /**
     * Feed-mode constructor that stores classId 0; list, content and state are kept in the shared
     * listOrClick, contentOrClick and stateOrClick fields, and the three handlers take one
     * argument each. invoke casts the fields back according to classId, so values stored through
     * one constructor must never be read as the other mode's types, or the casts throw.
     */
    constructor(
        flag: Boolean,
        list: ImmutableList<*>?,
        content: SourceFeedMangaStateLambda?,
        primaryClick: Function0<*>?,
        secondaryClick: Function0<*>?,
        selector: Function1<*, *>?,
        firstHandler: Function1<*, *>?,
        secondHandler: Function1<*, *>?,
        thirdHandler: Function1<*, *>?,
        state: MutableState<*>?,
    ) : this(
        0,
        flag,
        list,
        content,
        primaryClick,
        secondaryClick,
        selector,
        firstHandler,
        secondHandler,
        thirdHandler,
        state,
    )

    /**
     * The receiver is read only in feed mode, where it must be PaddingValues; changedArg must be
     * an Int in both modes, and the result is always Unit.
     */
    override operator fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        when (classId) {
            0 -> {
                val paddingValues = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // When both bits of mask 6 are still zero, the caller has not said whether the
                // padding changed, so the composer is asked: 4 is ORed in if it changed, 2 if not.
                // Example: changed 0 with equal padding becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(paddingValues)) 4 else 2)
                }
                // A skip is allowed only when the masked bits equal exactly 18. Tracing: 2 and
                // 0x13 is 2, so the body runs; changed 16 with unchanged padding becomes 18, which
                // matches and permits a skip; 22 also masks to 18.
                val shouldRun = (changed and 0x13) != 18
                // shouldExecute gets the lowest flag bit and shouldRun; when it declines, the else
                // branch keeps the previously composed output instead of rebuilding the crossfade.
                if (composer.shouldExecute(changed and 1, shouldRun)) {
                    // The crossfade targets flag under the label "source_feed"; its content lambda
                    // is remembered under a fixed key and built from the stored feed fields plus
                    // this call's padding.
                    Crossfade(
                        flag,
                        null,
                        null,
                        "source_feed",
                        rememberComposableLambda(
                            -63411760,
                            SourceFeedCrossfadeLambda(
                                listOrClick as ImmutableList<*>?,
                                paddingValues,
                                contentOrClick as SourceFeedMangaStateLambda?,
                                primaryClick,
                                secondaryClick,
                                selector,
                                firstHandler as Function1<*, *>?,
                                secondHandler as Function1<*, *>?,
                                thirdHandler as Function1<*, *>?,
                                stateOrClick as MutableState<*>?,
                            ),
                            composer,
                        ),
                        composer,
                        27648,
                        6,
                    )
                } else {
                    // Skipping leaves the crossfade and its content exactly as last composed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Menu mode ignores the receiver and asks the composer about no parameter, so only
                // the incoming flags decide whether it may skip.
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // A skip is possible only when the masked bits equal 16: changed 16 masks to 16
                // and may skip, while 17 masks to 17 and always runs.
                val shouldRun = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, shouldRun)) {
                    // The primary and secondary entries exist only while flag is false. Every
                    // conditional branch, including each empty one, opens its own replace group
                    // with a distinct key, so the composer can tell the branches apart when flag
                    // or a callback switches between present and absent.
                    if (!flag) {
                        composer.startReplaceGroup(1019385683)
                        // selector is only tested for null here and never called; when it is set,
                        // the entry wired to primaryClick is shown.
                        if (selector != null) {
                            composer.startReplaceGroup(1019435438)
                            DropdownMenuItem(
                                `ComposableSingletons$MangaBottomActionMenuKt`.`lambda$1557279123`,
                                primaryClick,
                                null,
                                null,
                                null,
                                false,
                                null,
                                null,
                                composer,
                                6,
                                508,
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1019707401)
                            composer.endReplaceGroup()
                        }
                        // Shown whenever flag is false, whether or not selector is set.
                        DropdownMenuItem(
                            `ComposableSingletons$MangaBottomActionMenuKt`.`_lambda$_1039605938`,
                            secondaryClick,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1019991113)
                        composer.endReplaceGroup()
                    }
                    // This entry and the next are not guarded, so they appear on every run even if
                    // their callbacks are null. With flag true and all four optional handlers null
                    // the menu holds exactly two items; with flag false, a selector and every
                    // handler set, it holds eight.
                    DropdownMenuItem(
                        `ComposableSingletons$MangaBottomActionMenuKt`.`lambda$1875864265`,
                        listOrClick as Function0<*>?,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                    DropdownMenuItem(
                        `ComposableSingletons$MangaBottomActionMenuKt`.`lambda$89755890`,
                        contentOrClick as Function0<*>?,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        composer,
                        6,
                        508,
                    )
                    // The next four entries share one pattern: the field is cast back to a
                    // no-argument callback, and its item is shown only if that callback is
                    // non-null.
                    val firstClick = firstHandler as Function0<*>?
                    if (firstClick != null) {
                        composer.startReplaceGroup(1020500257)
                        DropdownMenuItem(
                            `ComposableSingletons$MangaBottomActionMenuKt`.`_lambda$_1358432201`,
                            firstClick,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1020753961)
                        composer.endReplaceGroup()
                    }
                    // Second optional entry; a null secondHandler gives an empty group with its
                    // own key instead of the item.
                    val secondClick = secondHandler as Function0<*>?
                    if (secondClick != null) {
                        composer.startReplaceGroup(1020829849)
                        DropdownMenuItem(
                            `ComposableSingletons$MangaBottomActionMenuKt`.`lambda$457341846`,
                            secondClick,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1021091241)
                        composer.endReplaceGroup()
                    }
                    // Third optional entry, same null rule as the two before it.
                    val thirdClick = thirdHandler as Function0<*>?
                    if (thirdClick != null) {
                        composer.startReplaceGroup(1021158139)
                        DropdownMenuItem(
                            `ComposableSingletons$MangaBottomActionMenuKt`.`_lambda$_2021851403`,
                            thirdClick,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1021417609)
                        composer.endReplaceGroup()
                    }
                    // Last optional entry, read from the field that holds a MutableState in feed
                    // mode; in menu mode it is a plain callback.
                    val lastClick = stateOrClick as Function0<*>?
                    if (lastClick != null) {
                        composer.startReplaceGroup(1021480229)
                        DropdownMenuItem(
                            `ComposableSingletons$MangaBottomActionMenuKt`.`_lambda$_206077356`,
                            lastClick,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            composer,
                            6,
                            508,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1021730089)
                        composer.endReplaceGroup()
                    }
                } else {
                    // When shouldExecute declines, the composer jumps past this lambda's group and
                    // the earlier menu entries stay as they were.
                    composer.skipToGroupEnd()
                }
                // Both modes finish by returning Unit, which satisfies the Any return type of
                // invoke.
                return Unit
            }
        }
    }
}

/*
 * Supplies the composable bodies the app bar uses, one per classId: an icon button, a screen
 * transition with back handling, the actions row, the up icon, overflow item text, tab text and
 * the snackbar host. The single captured value is cast in each branch to what that body needs.
 * Every branch except id 2 casts the composer to GapComposer and runs its body only when
 * shouldExecute allows; otherwise it calls skipToGroupEnd. Branches 0 and 1 keep their callbacks
 * in the composer's remembered slots, so the same lambda survives recompositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package eu.kanade.presentation.components

import eu.kanade.presentation.components.AppBarJvmForms as CardKt
import androidx.compose.material3.SnackbarHostState
import eu.kanade.presentation.components.AppBarJvmForms as TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.components.AppBarJvmForms as Updater
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.work.WorkManager
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.AppBarJvmForms as NavigatorKt
import kotlinx.collections.immutable.ImmutableList
import eu.kanade.presentation.components.AppBarJvmForms as TabsKt
import eu.kanade.presentation.components.AppBarJvmForms as LocalizeKt

/**
 * One captured value serves every body, and its type depends on classId. 0 is MutableState<Boolean>, 1
 * is Navigator, 2 is ImmutableList, 3 is ImageVector?, 4 is Function0?, 5 is OverflowAction, 6 is
 * TabContent, and anything else is SnackbarHostState?. A mismatch throws ClassCastException when
 * invoked.
 */
@Suppress("UNCHECKED_CAST")
class AppBarLambda11(
    private val captured: Any?,
    private val classId: Int
) : Function2<Composer, Int, Unit> {

    // The list variant always runs the actions body
    constructor(list: ImmutableList<*>?, unused: Int) : this(list as Any?, 2)

    override fun invoke(composer: Composer, changed: Int) {
        when(classId){
            0 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The slot holds Composer.Empty only on first composition, so the toggle
                    // lambda is created once. It is not re-created if captured changes, so it
                    // stays bound to the first state.
                    var onClick = composer1.rememberedValue()
                    if (onClick === Composer.Empty) {
                        // Id 1 of AppBarLambda12 flips the state, so each click inverts the
                        // Boolean.
                        onClick = AppBarLambda12(captured as MutableState<Boolean>, 1)
                        composer1.updateRememberedValue(onClick)
                    }
                    CardKt.IconButton(
                        onClick as Function0<Unit>, null, false, null, null,
                        `ComposableSingletons$AppBarKt`.`lambda$541503437`, composer1, 1572870, 62
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            1 -> {
                val sProperties = AdaptiveSheetKt.dialogProperties
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var content = composer1.rememberedValue()
                    if (content === Composer.Empty) {
                        // The transition content lambda is built once and kept in its remembered
                        // slot, then cast to Function1 for the call below.
                        content = AppBarLambda18(2)
                        composer1.updateRememberedValue(content)
                    }
                    val navigator = captured as Navigator
                    NavigatorKt.ScreenTransition(navigator, content as Function1<*, *>, null, null, composer1, 56, 12)
                    // Back handling is enabled only while the navigator holds more than one entry.
                    // With size 1 the handler is off, and with size 3 it is on.
                    val enabled = navigator.size > 1
                    val changedInstance = composer1.changedInstance(navigator)
                    var onBack = composer1.rememberedValue()
                    // Unlike the slot above, this one is refreshed when the navigator instance
                    // changes, so the remembered pop reference always targets the current
                    // navigator.
                    if (changedInstance || onBack === Composer.Empty) {
                        onBack = navigator::pop
                        composer1.updateRememberedValue(onBack)
                    }
                    WorkManager.BackHandler(enabled, onBack as Function0<*>, composer1, 0, 0)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            2 -> {
                // This branch has no skip guard and ignores the incoming changed value. It passes
                // a rebuilt flag from updateChangedFlags(1) instead.
                AppBarKt.AppBarActions(captured as ImmutableList<*>, composer, Updater.updateChangedFlags(1))
            }
            3 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A null vector passes the nullable cast and is handed to UpIcon unchanged.
                    val imageVectorAAA = captured as ImageVector?
                    AppBarKt.UpIcon(null, imageVectorAAA, composer1, 0, 1)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            4 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A null click callback passes the nullable cast and reaches IconButton as
                    // null.
                    val onClick = captured as Function0<Unit>?
                    val androidContent = `ComposableSingletons$AppBarKt`.`lambda$329999311`

                    CardKt.IconButton(onClick, null, false, null, null, androidContent, composer1, 1572864, 62)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            5 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val action = captured as AppBar.OverflowAction
                    TextKt.Text_Nvy7gAk(
                        action.title, null, 0L, 0L, null, FontWeight.Normal,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 1572864, 0, 262078
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            6 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val tab = captured as TabContent

                    // The title text is resolved from the tab's resource id during composition,
                    // and the badge number is passed along with it.
                    val s = LocalizeKt.stringResource(tab.titleRes, composer1)
                    TabsKt.TabText(s, tab.badgeNumber, composer1, 0, 0)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Reached for id 7 and for any other id outside 0 to 6. A null state passes
                    // the nullable cast.
                    CardKt.SnackbarHost(captured as SnackbarHostState?, null, null, composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }

    }
}

/*
 * Packs several composable bodies into one two-argument function object, invoked with a composer
 * and a changed value, where classId picks the body that runs. It stores two untyped payloads, a
 * flag and two ints, and each branch casts them back to the types its callee needs. If classId and
 * the payloads don't match, the call fails with ClassCastException. The file-level suppression
 * lets it use declarations that would otherwise be invisible from this module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.dorrotix.chimareader.ui.reader.Updater
import androidx.compose.ui.Modifier
import androidx.glance.GlanceModifier
import eu.kanade.presentation.manga.components.NamespaceTags_mGhT7HE
import java.time.ZonedDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import mihon.feature.migration.list.components.MigrationMangaDialog
import tachiyomi.presentation.widget.BaseUpdatesGridGlanceWidget
import tachiyomi.presentation.widget.WidgetGridUpdates
import tachiyomi.presentation.widget.components.LockedWidget
import tachiyomi.presentation.widget.components.UpdatesWidget_vz2T9sI

// Shared composable lambda; classId selects which body runs.
class ReaderScreenLambda6(
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val intArg: Int,
    val intArg2: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Always sets classId to 2, putting firstAction in first and secondAction in second, which is
     * the order branch 2 casts them back in.
     */
    constructor(
        firstAction: () -> Unit,
        flag: Boolean,
        intArg: Int,
        intArg2: Int,
        secondAction: () -> Unit,
        unusedId: Int,
    ) : this(firstAction, secondAction, flag, intArg, intArg2, 2)

    /**
     * Always sets classId to 3, storing the widget as first and the modifier as second for the
     * else branch.
     */
    constructor(
        flag: Boolean,
        widget: BaseUpdatesGridGlanceWidget,
        modifier: GlanceModifier,
        intArg: Int,
        intArg2: Int,
    ) : this(widget, modifier, flag, intArg, intArg2, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Branch 0 passes changedArg on unchanged and returns its callee's result rather
                // than Unit.
                return `$r8$lambda$gp4ATDRNVDBA6WmdzIYH6G9Zz3M`(
                    first as String, second as Modifier, flag, intArg, intArg2, composer, changed
                )
            }
            1 -> {
                val composer = composerArg as Composer
                // ORs 1 into intArg before handing it to updateChangedFlags, so 4 becomes 5 and 5
                // stays 5. intArg2 is passed separately and unchanged.
                val flags = Updater.updateChangedFlags(intArg or 1)
                NamespaceTags_mGhT7HE(
                    first as Map<Any?, Any?>, second as (Any?) -> Unit, flag, composer, flags, intArg2
                )
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                // Branch 2 ignores changedArg and always derives its flags from 1.
                val flags = Updater.updateChangedFlags(1)
                MigrationMangaDialog(
                    first as () -> Unit, flag, intArg, intArg2, second as () -> Unit, composer, flags
                )
                return Unit
            }
            else -> {
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                // Bit 0 of changed is passed through. The second argument is false only when the
                // low two bits equal 2: changed 6 gives 2, so false, while changed 7 gives 3, so
                // true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val widget = first as BaseUpdatesGridGlanceWidget
                    val modifier = second as GlanceModifier
                    // When flag is set, only the locked widget is drawn, and the method returns
                    // before any updates flow is built.
                    if (flag) {
                        composer.startReplaceGroup(-155109183)
                        LockedWidget(widget.foreground, modifier, composer, 0)
                        composer.end(false)
                        return Unit
                    }
                    composer.startReplaceGroup(-154920827)
                    composer.end(false)
                    // The flow is built once and cached in the composer's remembered slot, so
                    // later recompositions reuse it and don't subscribe again.
                    var flow = composer.rememberedValue()
                    if (flow === Composer.Empty) {
                        // Updates from the last three months
                        val since = ZonedDateTime.now().minusMonths(3L).toInstant().toEpochMilli()
                        val getUpdates = widget.getUpdates
                        val mapped = WidgetGridUpdates(
                            getUpdates.catchNPE(getUpdates.repository.subscribeWithRead(since)),
                            widget,
                            intArg,
                            intArg2,
                        )
                        composer.updateRememberedValue(mapped)
                        flow = mapped
                    }
                    UpdatesWidget_vz2T9sI(
                        Updater.collectAsState(flow as Flow<Any?>, null, null, composer, 48, 2).value as ImmutableList<Any?>,
                        widget.foreground,
                        widget.getTopPadding_D9Ej5fM(),
                        widget.getBottomPadding_D9Ej5fM(),
                        modifier,
                        composer,
                        0,
                    )
                } else {
                    // When execution is skipped, the composer jumps to the end of the group.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

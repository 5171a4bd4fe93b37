/*
 * Composes one of two app bar action bodies from a captured AppBar.ActionCompose, chosen by the
 * classId fixed at construction. Both branches cast the composer to GapComposer and run only when
 * shouldExecute allows. Otherwise they skip to the group end so the earlier output is kept. The id
 * 0 branch builds a layout node by hand: it prepares a size modifier and a centered box measure
 * policy, starts a reusable node, creates or reuses it, and writes the policy, composition locals,
 * key hash and modifier before handing the content on. The other branch emits the title through a
 * text call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")
package eu.kanade.presentation.components

import eu.kanade.presentation.components.AppBarJvmForms as BoxKt
import eu.kanade.presentation.components.AppBarJvmForms as SizeKt
import androidx.compose.runtime.currentComposer
import eu.kanade.presentation.components.AppBarJvmForms as InteractiveComponentSizeKt
import androidx.compose.material3.MinimumInteractiveModifier
import eu.kanade.presentation.components.AppBarJvmForms as TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import eu.kanade.presentation.components.AppBarJvmForms as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode

/**
 * Runs one of two bodies for the captured AppBar.ActionCompose. An id of 0 draws the action's
 * content in a centered 40 dp box, and any other value draws its title as text.
 */
class AppBarLambda10(
    private val compose: AppBar.ActionCompose,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    // classId selects which of the two composable bodies this instance runs
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val composer1 = composer as GapComposer
                // The low two bits of changed decide the second argument: changed 2 gives false,
                // while 0, 1 or 3 give true. Bit 0 is passed on separately as an Int.
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val min = InteractiveComponentSizeKt.MinimumInteractiveTopAlignmentLine

                    // 40 dp box that centers the action's content
                    val modifier = SizeKt.size_3ABfNKs(MinimumInteractiveModifier, 40f)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer1.startReusableNode()
                    // On first composition inserting is true, so a new node comes from
                    // ComposeUiNode.Constructor. On recomposition the existing node at this
                    // position is reused instead.
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    // The node properties are written only after createNode or useNode, so they
                    // land on the node that was just started.
                    Updater.set_impl(composer1, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer1, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(composer1, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, materialized, ComposeUiNode.SetModifier)
                    `ButtonKt$$ExternalSyntheticOutline0`.m(0, compose.content, composer1, true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        compose.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer1, 0, 0, 262142
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}

/*
 * Draws one of several composable slots chosen by index: index 3 builds an empty horizontal row
 * layout node directly through the composer, and every other index draws a TextButton wired to
 * onClick with a prebuilt content lambda. The composer and the changed flags arrive as untyped
 * arguments and are cast first. Both paths ask shouldExecute whether to do work, and otherwise
 * skip to the group end so the output already in the composition is kept.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

/**
 * Composable content for the dialog buttons of the settings screens; [index] selects which one.
 */
class SettingsEhScreenExternalSyntheticLambda27(private val onClick: () -> Unit, private val index: Int) :
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Only the low two bits of changed are read here; for example changed = 2 gives (2 and 3)
        // = 2, so shouldRun is false, while changed = 0 or 6 gives shouldRun true.
        val changed = p2 as Int
        // Recompose unless the parameters are known to be unchanged
        val shouldRun = (changed and 3) != 2
        // The cast gives access to the node-level calls below, such as shouldExecute,
        // startReusableNode and createNode.
        val gapComposer = composer as GapComposer
        // Index 3 is the only value that builds a layout node itself instead of a button.
        if (index == 3) {
            if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, gapComposer, 48)
                val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                val map = gapComposer.currentCompositionLocalScope()
                val modifier = AbsoluteAlignment.materializeModifier(gapComposer, Modifier)
                val constructor = ComposeUiNode.Constructor
                // On the first composition the node is created; on later passes the node already
                // in the slot table is reused.
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(constructor)
                } else {
                    gapComposer.useNode()
                }
                // The set calls write a property only when its value differs from the stored one,
                // while init writes the hash only when the node is first inserted.
                Updater.set_impl(gapComposer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(gapComposer, map, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.init_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(gapComposer, modifier, ComposeUiNode.SetModifier)
                // The row holds no content of its own; its node is closed.
                gapComposer.endNode()
            }
            gapComposer.skipToGroupEnd()
            return Unit
        }
        if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
            // Any index not listed, including 17 and above or negative values, falls to the else
            // content; index 3 never reaches this point.
            val content = when (index) {
                0 -> `ComposableSingletons$SettingsEhScreenKt`.`lambda$1015846002`
                1 -> `ComposableSingletons$SettingsAdvancedScreenKt`.`_lambda$_1393751139`
                2 -> `ComposableSingletons$SettingsAdvancedScreenKt`.`lambda$619239196`
                4 -> `ComposableSingletons$SettingsDataScreenKt`.`_lambda$_196094900`
                5 -> `ComposableSingletons$SettingsDataScreenKt`.`lambda$1635138879`
                6 -> `ComposableSingletons$SettingsDataScreenKt`.`_lambda$_2011235647`
                7 -> `ComposableSingletons$SettingsDictionaryScreenKt`.`lambda$872832124`
                8 -> `ComposableSingletons$SettingsEhScreenKt`.`lambda$1618527468`
                9 -> `ComposableSingletons$SettingsEhScreenKt`.`_lambda$_161103765`
                10 -> `ComposableSingletons$SettingsEhScreenKt`.`_lambda$_2108623719`
                11 -> `ComposableSingletons$SettingsEhScreenKt`.`_lambda$_1441241829`
                12 -> `ComposableSingletons$SettingsEhScreenKt`.`lambda$1054028178`
                13 -> `ComposableSingletons$SettingsMangadexScreenKt`.`_lambda$_769991875`
                14 -> `ComposableSingletons$SettingsMangadexScreenKt`.`_lambda$_1459823365`
                15 -> `ComposableSingletons$SettingsMangadexScreenKt`.`lambda$445576294`
                16 -> `ComposableSingletons$SettingsSecurityScreenKt`.`lambda$1856121007`
                else -> `ComposableSingletons$SettingsSecurityScreenKt`.`lambda$1986413646`
            }
            // Only onClick and the chosen content are supplied; the other button parameters are
            // left as null or false.
            CardKt.TextButton(onClick, null, false, null, null, null, content, gapComposer, 805306368, 510)
        } else {
            // Nothing needs redrawing, so the group's previous content is reused as is.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}

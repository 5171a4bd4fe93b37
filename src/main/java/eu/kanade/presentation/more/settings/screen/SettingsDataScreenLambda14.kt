/*
 * Draws a two-button segmented row as a composable lambda taking a scope, a composer and change
 * flags. Selector 0 lays out the padded, full-width row and hands it another instance of this
 * class with selector 1 as content. That instance emits the two buttons into the row's scope. Each
 * button's click handler is remembered in the composition and rebuilt only when its captured
 * navigator, context or launcher instance changes. The file-level suppression lets it reach
 * Compose members that are not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.IntrinsicSize
import eu.kanade.presentation.more.settings.screen.OffsetKt
import eu.kanade.presentation.more.settings.screen.SizeKt
import eu.kanade.presentation.more.settings.screen.MultiChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.SegmentedButtonDefaults
import eu.kanade.presentation.more.settings.screen.SegmentedButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.settings.screen.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.screen.BasePreferenceWidgetKt

/**
 * Keeps the navigator, context and launcher so the nested content instance can be rebuilt with the
 * same captures.
 */
class SettingsDataScreenLambda14(
    private val navigator: Navigator,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * In both branches p2 is the composer and p3 the change flags; p1 is read only by the button
     * branch, as the segmented-button scope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val companion = Modifier
        when (classId) {
            0 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The body runs or is skipped depending on the low flag bit and on whether the
                // flags masked with 0x11 equal 16; when skipped, skipToGroupEnd keeps the previous
                // output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The row fills the width, takes the minimum intrinsic height of its children
                    // and is padded horizontally. Its content is wrapped by
                    // rememberComposableLambda so it is kept across recompositions.
                    SegmentedButtonKt.MultiChoiceSegmentedButtonRow_uFdPcIQ(
                        OffsetKt.`padding_VpY3zN4$default`(
                            OffsetKt.height(SizeKt.fillMaxWidth(companion, 1.0f), IntrinsicSize.Min),
                            BasePreferenceWidgetKt.PrefsHorizontalPadding,
                            0.0f,
                            2,
                        ),
                        0.0f,
                        Thread_jvmKt.rememberComposableLambda(
                            911295543,
                            SettingsDataScreenLambda14(navigator, context, launcher, 1),
                            composer,
                        ),
                        composer,
                        390,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val wrapper = p1 as MultiChoiceSegmentedButtonScopeWrapper
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // Record whether the receiver scope changed since the last composition
                if ((changed and 6) == 0) {
                    // For example, flags of 0 become 2 when the scope is unchanged and 4 when it
                    // changed.
                    changed = changed or if (composer.changed(wrapper)) 4 else 2
                }
                // Like the row's test, but masked with 0x13 and compared with 18, so the scope bit
                // set above takes part in the decision.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val modifier: Modifier = SizeKt.fillMaxHeight(companion, 1.0f)
                    // itemShape(0, 2) here and itemShape(1, 2) below shape the first and second of
                    // two buttons, so both must agree on the count of 2.
                    val shape: Shape = SegmentedButtonDefaults.itemShape(0, 2, composer)
                    val changedInstance = composer.changedInstance(navigator)
                    var remembered = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The handler is rebuilt only when the navigator instance changes or nothing
                    // has been remembered yet. Otherwise the cached one is reused, and the button
                    // does not get a new lambda on each recomposition.
                    if (changedInstance || remembered === empty) {
                        remembered = SettingsDataScreenLambda36(navigator, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val function = remembered as (Any?) -> Any?
                    val impl: ComposableLambdaImpl = `ComposableSingletons$SettingsDataScreenKt`.`lambda$1667027065`
                    // Keeps the scope bits from the caller's flags and adds fixed bits; both
                    // buttons get the same value.
                    val flags = changed and 0xe or 0x6030
                    SegmentedButtonKt.SegmentedButton(
                        wrapper, false, function, shape, modifier, false, null, null,
                        null, null, impl, composer, flags, 1008,
                    )
                    val modifier1: Modifier = SizeKt.fillMaxHeight(companion, 1.0f)
                    val shape1: Shape = SegmentedButtonDefaults.itemShape(1, 2, composer)
                    // The non-short-circuit or makes both changedInstance calls run, so each key
                    // is checked and recorded on every pass.
                    val changedLaunch = composer.changedInstance(context) or composer.changedInstance(launcher)
                    var rememberedLaunch = composer.rememberedValue()
                    if (changedLaunch || rememberedLaunch === empty) {
                        // Keyed on both context and launcher because the handler captures them; a
                        // change to either builds a new handler.
                        rememberedLaunch = SettingsEhScreenLambda2(4, context, launcher)
                        composer.updateRememberedValue(rememberedLaunch)
                    }
                    @Suppress("UNCHECKED_CAST")
                    SegmentedButtonKt.SegmentedButton(
                        wrapper, false, rememberedLaunch as (Any?) -> Any?, shape1, modifier1, false,
                        null, null, null, null, `ComposableSingletons$SettingsDataScreenKt`.`lambda$79619632`,
                        composer, flags, 1008,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}

/*
 * Runs one of four three-argument callbacks chosen by classId, casting its untyped arguments and
 * the captured first and second values to the types that branch needs. Id 0 draws a full-width
 * clickable row with a checkbox and a label for one DayOption. Id 1 merges an edited key and value
 * into a copy of a map and passes the result to a callback. Id 2 draws an account row with an
 * avatar, the name, an optional active label and an icon button. Any other id fills the padded
 * screen with a spinner, an error text or a lazy list of accounts, depending on the screen state.
 * The composable branches emit layout nodes directly on a GapComposer and cache the lambdas they
 * build through rememberedValue, so each lambda is rebuilt only when its inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.presentation.more.settings.screen.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import eu.kanade.presentation.more.settings.screen.BoxKt
import eu.kanade.presentation.more.settings.screen.BoxScopeInstance
import eu.kanade.presentation.more.settings.screen.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import eu.kanade.presentation.more.settings.screen.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import eu.kanade.presentation.more.settings.screen.PaddingValuesImpl
import eu.kanade.presentation.more.settings.screen.RowKt
import eu.kanade.presentation.more.settings.screen.SizeKt
import eu.kanade.presentation.more.settings.screen.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScope
import eu.kanade.presentation.more.settings.screen.CardKt
import eu.kanade.presentation.more.settings.screen.CheckboxKt
import androidx.compose.material3.ColorScheme
import eu.kanade.presentation.more.settings.screen.ColorSchemeKt
import eu.kanade.presentation.more.settings.screen.ProgressIndicatorKt
import eu.kanade.presentation.more.settings.screen.TextKt
import androidx.compose.material3.Typography
import eu.kanade.presentation.more.settings.screen.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.presentation.more.settings.screen.AndroidCompositionLocals_androidKt
import eu.kanade.presentation.more.settings.screen.BitmapsKt
import eu.kanade.presentation.more.settings.screen.LazyDslKt
import eu.kanade.tachiyomi.data.connections.discord.DiscordAccount
import tachiyomi.i18n.kmk.KMR
import eu.kanade.presentation.more.settings.screen.LocalizeKt

/**
 * The types of first and second depend on the branch: a SnapshotStateList and a DayOption for id
 * 0, a map and a callback for id 1, a DiscordAccount and a click callback for id 2, and a screen
 * model and a MutableState holding DiscordAccountsScreenState for the rest.
 */
class SettingsSecurityScreenLambda23(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(o: Any?, o1: Any?, o2: Any?) {
        val vertical = Alignment.CenterVertically
        // rememberedValue returns this sentinel for a slot that was never written, so every cache
        // below is filled on first composition as well as when its keys change.
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val scope = o as LazyItemScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                // Skip recomposition when no parameter changed
                val shouldRun = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, shouldRun)) {
                    val list = first as SnapshotStateList<SettingsSecurityScreen.DayOption>
                    val option = second as SettingsSecurityScreen.DayOption
                    // Membership is read from the snapshot list during composition, so the row is
                    // redrawn when the list changes. The result also feeds the checkbox state and
                    // the handler cache key.
                    val contains = list.contains(option)
                    // The click handler is cached against membership, the list and the option's
                    // ordinal. For example, once the option is added to the list, contains goes
                    // from false to true and a new SettingsSecurityScreenLambda26 is built with
                    // true.
                    val changed = composer1.changed(contains) or composer1.changed(list) or composer1.changed(option.ordinal)
                    var rememberedValue = composer1.rememberedValue()
                    if (changed || rememberedValue == empty) {
                        rememberedValue = SettingsSecurityScreenLambda26(contains, list, option)
                        composer1.updateRememberedValue(rememberedValue)
                    }
                    // The same handler is wrapped twice: once here for the row click and once
                    // further down for the checkbox. Both wrappers are cached on the handler, so
                    // they are replaced together.
                    val function = rememberedValue as () -> Unit
                    val modifier = SizeKt.fillMaxWidth(companion, 1f)
                    val changed2 = composer1.changed(function)
                    var rememberedValue2 = composer1.rememberedValue()
                    if (changed2 || rememberedValue2 == empty) {
                        rememberedValue2 = SettingsSearchScreenLambda9(function, 3)
                        composer1.updateRememberedValue(rememberedValue2)
                    }
                    // The clickable modifier sits on the full-width row, so a tap anywhere across
                    // it runs the handler, not just a tap on the checkbox.
                    val modifier2 = ClickableKt.`clickable_oSLSa3U$default`(modifier, false, null, null, rememberedValue2 as () -> Unit, 15)
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer1, 48)
                    val hashCodeOf = composer1.compositeKeyHashCode.hashCode()
                    val localScope = composer1.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer1, modifier2)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // The row node is created when the composer is inserting and reused otherwise.
                    // The Updater calls that follow then set the node's measure policy, locals,
                    // key hash and modifier, in that order.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer1, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer1, hashCodeOf, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    val changed3 = composer1.changed(function)
                    var rememberedValue4 = composer1.rememberedValue()
                    if (changed3 || rememberedValue4 == empty) {
                        rememberedValue4 = SettingsEhScreenLambda10(function, 1)
                        composer1.updateRememberedValue(rememberedValue4)
                    }
                    // The check mark is driven by contains, so it always mirrors the list rather
                    // than any local checkbox state.
                    CheckboxKt.Checkbox(contains, rememberedValue4 as (Boolean) -> Unit, null, false, null, composer1, 0, 60)
                    val localize = LocalizeKt.stringResource(option.stringRes, composer1)
                    val typography = composer1.consume(TypographyKt.LocalTypography)
                    // The label sits 12 to the right of the checkbox and uses the bodyMedium style
                    // of the current typography.
                    TextKt.Text_Nvy7gAk(localize, OffsetKt.`padding_qDBjuR0$default`(companion, 12f, 0f, 0f, 0f, 14), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (typography as Typography).bodyMedium, composer1, 48, 0, 131068)
                    // Closes the row node opened above.
                    composer1.end(true)
                } else {
                    // When skipping is allowed, the group's previous output is kept and nothing in
                    // it is recomposed.
                    composer1.skipToGroupEnd()
                }
            }
            1 -> {
                val field = o as String
                var value = o1 as String
                val isCustom = o2 as Boolean
                // The trimmed field name becomes the key. A blank name makes the whole call a
                // no-op, so second is never invoked.
                val key = field.trim()
                if (!key.isBlank()) {
                    // Edits go into a mutable copy; the captured map is left as it was.
                    val fieldMap = (first as Map<String, String>).toMutableMap()
                    // Only the comparison uses the trimmed text. For example, " {} " becomes ""
                    // and then follows the blank rule, while " x " is stored with its spaces kept.
                    val trim = value.trim()
                    // "{}" stands for an empty value
                    if (trim == "{}") {
                        value = ""
                    }
                    // A blank value with isCustom true keeps the key mapped to "". With false,
                    // the key is removed from the map.
                    if (value.isBlank()) {
                        if (isCustom) {
                            fieldMap.put(key, "")
                        } else {
                            fieldMap.remove(key)
                        }
                    } else {
                        fieldMap.put(key, value)
                    }
                    // The new map reaches the second callback wrapped in
                    // SettingsDictionaryScreenLambda42 with id 1, not as a bare map.
                    val lambda = SettingsDictionaryScreenLambda42(fieldMap, 1)
                    (second as (Any?) -> Unit).invoke(lambda)
                }
            }
            2 -> {
                val scope = o as ColumnScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                val shouldRun = (intValue and 0x11) != 16
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, shouldRun)) {
                    val modifier = SizeKt.fillMaxWidth(companion, 1f)
                    val f = 16f
                    // The outer row spans the width with 16 padding on every side. f is reused
                    // below as the text column's start padding.
                    val padding = OffsetKt.padding_3ABfNKs(modifier, f)
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer1, 48)
                    val hashCodeOf = composer1.compositeKeyHashCode.hashCode()
                    val localScope = composer1.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer1, padding)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer1, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer1, hashCodeOf, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    // The avatar address joins the account id and avatarId under the avatars path,
                    // followed by a fixed size query of 512.
                    val stringBuilder = StringBuilder("https://cdn.discordapp.com/avatars/")
                    val account = first as DiscordAccount
                    val stringBuilder2 = stringBuilder.append(account.id)
                    stringBuilder2.append("/")
                    val avatarId = account.avatarId
                    stringBuilder2.append(avatarId)
                    stringBuilder2.append(".png?size=512")
                    val avatarUrl = stringBuilder2.toString()
                    // A null or blank avatarId passes null instead of the built address. Without
                    // this, a null id would be appended as the text "null" just before the size
                    // query.
                    BitmapsKt.AsyncImage_10Xjiaw(if (avatarId == null || avatarId.isBlank()) null else avatarUrl, null, SizeKt.size_3ABfNKs(companion, 40f), composer1, 432, 2040)
                    if (1.0f <= 0.0) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The text column takes the remaining width through a weight of 1 with fill
                    // on, which keeps the icon button at the row's end. It also gets 16 start
                    // padding from the avatar.
                    val then = OffsetKt.`padding_VpY3zN4$default`(LayoutWeightElement(1.0f, true), f, 0.0f, 2)
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer1, 0)
                    val hashCodeOf2 = composer1.compositeKeyHashCode.hashCode()
                    val localScope2 = composer1.currentCompositionLocalScope()
                    val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer1, then)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer1, localScope2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer1, hashCodeOf2, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, materializeModifier2, ComposeUiNode.Companion.SetModifier)
                    val local = TypographyKt.LocalTypography
                    val typography = composer1.consume(local)
                    TextKt.Text_Nvy7gAk(account.username, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (typography as Typography).titleMedium, composer1, 0, 0, 131070)
                    // The active and inactive cases use replace groups with distinct keys, so the
                    // composer's groups stay aligned when isActive flips. The inactive group is
                    // empty, and the end(false) after the branch closes whichever group was
                    // opened.
                    if (account.isActive) {
                        composer1.startReplaceGroup(196299068)
                        val localize = LocalizeKt.stringResource(KMR.strings.active_account, composer1)
                        val typography2 = composer1.consume(local)
                        val colorScheme = composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme
                        TextKt.Text_Nvy7gAk(localize, null, colorScheme.primary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (typography2 as Typography).bodySmall, composer1, 0, 0, 131066)
                    } else {
                        composer1.startReplaceGroup(196544681)
                    }
                    composer1.end(false)
                    // Closes the text column; the icon button is then placed in the row after it.
                    composer1.end(true)
                    val lambda = `ComposableSingletons$SettingsDiscordAccountsScreenKt`.`lambda$1256892049`
                    // second runs when the button is clicked. The button's content comes from a
                    // shared singleton lambda.
                    CardKt.IconButton(second as () -> Unit, null, false, null, null, lambda, composer1, 1572864, 62)
                    // Closes the outer row node.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                val paddingValues = o as PaddingValues
                val composer = o1 as Composer
                var intValue = o2 as Int
                // When neither of the two low flag bits tested here is set, the composer fills
                // them in: 4 if paddingValues changed, otherwise 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as GapComposer).changed(paddingValues)) 4 else 2)
                }
                // Masking with 0x13 yields 18 only when the 2 and 16 bits are set and the lowest
                // bit is clear. For example, 18 gives false, so the group may skip, while 20 (4
                // plus 16) gives 16 and the content is run.
                val shouldRun = (intValue and 0x13) != 18
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(intValue and 1, shouldRun)) {
                    val element = SizeKt.FillWholeMaxSize
                    // The box fills the whole screen, inset by the padding the caller supplies.
                    val padding = OffsetKt.padding(element, paddingValues)
                    val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCodeOf = composer1.compositeKeyHashCode.hashCode()
                    val localScope = composer1.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer1, padding)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, maybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer1, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(composer1, hashCodeOf, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    val boxScopeInstance = BoxScopeInstance.INSTANCE
                    // Reading the state's value during composition ties this content to it, so the
                    // box is redrawn whenever a new screen state is stored.
                    val value = (second as MutableState<*>).value
                    val state = value as DiscordAccountsScreenState
                    val isLoading = state.isLoading
                    val context = composer1.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    val center = Alignment.Companion.Center
                    // Loading takes priority over an error, and an error over the list. For
                    // example, isLoading true with a non-null error shows only the spinner.
                    if (isLoading) {
                        composer1.startReplaceGroup(699376635)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(boxScopeInstance.align(companion, center), 0L, 0f, 0L, 0, 0f, composer1, 0, 62)
                        composer1.end(false)
                    } else {
                        val error = state.error
                        if (error != null) {
                            composer1.startReplaceGroup(699591496)
                            val colorScheme = composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme
                            // The error message is centered in the box, padded by 16 and drawn in
                            // the theme's error color.
                            TextKt.Text_Nvy7gAk(error, OffsetKt.padding_3ABfNKs(boxScopeInstance.align(companion, center), 16f), colorScheme.error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 262136)
                            composer1.end(false)
                        } else {
                            composer1.startReplaceGroup(699937456)
                            // Items are spaced 8 apart, with 16 content padding on each side.
                            val spacing = Arrangement.spacedBy_0680j_4(8f)
                            val f = 16f
                            val it = PaddingValuesImpl(f, f, f, f)
                            val accounts = state.accounts
                            val changed4 = composer1.changedInstance(accounts)
                            val model = first as DiscordAccountsScreenModel
                            // The list content lambda is rebuilt when the accounts, the model or
                            // the context instance changes.
                            val changed5 = changed4 or composer1.changedInstance(model) or composer1.changedInstance(context)
                            var rememberedValue3 = composer1.rememberedValue()
                            if (changed5 || rememberedValue3 == empty) {
                                rememberedValue3 = SettingsDataScreenLambda25(accounts, model, context, 2)
                                composer1.updateRememberedValue(rememberedValue3)
                            }
                            // The list fills the box and takes its items from the cached
                            // SettingsDataScreenLambda25, which is built from the accounts, the
                            // model and the context.
                            LazyDslKt.LazyColumn(element, null, it, spacing, null, null, false, null, rememberedValue3 as (Any?) -> Unit, composer1, 24966, 490)
                            composer1.end(false)
                        }
                    }
                    // Closes the box node; the replace group for the chosen case was already
                    // closed inside its branch.
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}

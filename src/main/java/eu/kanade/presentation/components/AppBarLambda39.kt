/*
 * Holds four text bodies behind one Function2, chosen by classId; each is skipped via
 * skipToGroupEnd when shouldExecute reports nothing to do. Bodies 0 and 2 render a faded search
 * placeholder, using text when it is set and the localized search hint otherwise, and they differ
 * only in typography. Body 1 shows text plainly, and any other classId shows it as tab text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")
package eu.kanade.presentation.components

import eu.kanade.presentation.components.AppBarJvmForms as TextKt
import androidx.compose.material3.Typography
import eu.kanade.presentation.components.AppBarJvmForms as TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import eu.kanade.presentation.components.AppBarJvmForms as ImageKt
import tachiyomi.i18n.MR
import eu.kanade.presentation.components.AppBarJvmForms as TabsKt
import eu.kanade.presentation.components.AppBarJvmForms as LocalizeKt
import eu.kanade.presentation.components.AppBarJvmForms as ModifierKt

/**
 * Several text-showing composable lambda bodies sharing one class; [classId] selects the body.
 */
class AppBarLambda39(
    val text: String?,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = ModifierKt.secondaryItemAlpha(`Modifier$Companion`.`$$INSTANCE`)
                    val hint: String
                    // Fall back to the search hint when no placeholder text is given
                    if (text == null) {
                        // Each branch opens its own keyed group, and the shared end(false) below
                        // closes whichever one was opened. This keeps the slot layout stable when
                        // text switches between null and non-null.
                        composer1.startReplaceGroup(1466112048)
                        hint = LocalizeKt.stringResource(MR.strings.action_search_hint, composer1)
                    } else {
                        composer1.startReplaceGroup(1466111459)
                        hint = text
                    }
                    composer1.end(false)
                    // titleMedium is copied with 18 sp and normal weight. The final mask marks
                    // which copy arguments are supplied, so every other property stays as in
                    // titleMedium.
                    val style = TextStyle.`copy_p1EtxEg$default`(
                        (composer1.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                        0L, ImageKt.getSp(18), FontWeight.Normal, null, 0L, 0L, null, null, 0L, null, null,
                        16777209,
                    )
                    // The hint is drawn with the secondary alpha modifier and the adjusted style.
                    TextKt.Text_Nvy7gAk(
                        hint, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                        style, composer1, 0, 24960, 110588,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            1 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // text is passed straight through, and every other parameter is defaulted,
                    // including the style.
                    TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 262142)
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            2 -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = ModifierKt.secondaryItemAlpha(`Modifier$Companion`.`$$INSTANCE`)
                    val hint: String
                    // Uses the same null fallback as body 0, but with its own group keys.
                    if (text == null) {
                        composer1.startReplaceGroup(-1142640041)
                        hint = LocalizeKt.stringResource(MR.strings.action_search_hint, composer1)
                    } else {
                        composer1.startReplaceGroup(-1142640630)
                        hint = text
                    }
                    composer1.end(false)
                    // Uses bodyMedium unchanged, which is the only difference from body 0.
                    val style = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(
                        hint, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                        style, composer1, 0, 24960, 110588,
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
            }

            else -> {
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Any classId other than 0 to 2 lands here, with the nullable text passed
                    // straight to TabText.
                    TabsKt.TabText(text, null, composer1, 0, 2)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}

/*
 * Renders one text line for an Anki profile, chosen by classId. Value 0 shows a localized
 * delete-confirmation string formatted with the profile's name, and any other value shows the name
 * alone. Each body runs only when the composer's shouldExecute allows it; otherwise it skips to
 * the end of its group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.more.settings.screen.TextKt
import androidx.compose.runtime.GapComposer
import solvitia.anki.AnkiProfile
import tachiyomi.i18n.MR
import eu.kanade.presentation.more.settings.screen.LocalizeKt

class SettingsDictionaryScreenLambda25(
    private val profile: AnkiProfile,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, intValue and 3 != 2)) {
                    // The profile name is the single format argument of the confirmation string,
                    // read when this body runs.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(
                            MR.strings.pref_anki_profile_delete_confirm,
                            arrayOf<Any?>(profile.name),
                            composer,
                        ),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    // Skipping keeps the previously emitted text, so a skipped pass shows the name
                    // from the last run.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, intValue and 3 != 2)) {
                    // This branch shows the name as plain, unlocalized text.
                    TextKt.Text_Nvy7gAk(
                        profile.name,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

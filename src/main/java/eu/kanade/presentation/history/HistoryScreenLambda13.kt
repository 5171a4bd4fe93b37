/*
 * Holds a count and a selector and acts as a two-argument composable callback that takes a
 * Composer and an Int of change flags. invoke casts its arguments and dispatches on classId. Some
 * values show the count as text, some pass the count on to reader lambdas, and any other value
 * shows a pluralized skip message. Each rendering path asks the GapComposer whether to run; if
 * not, it skips to the end of the group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package eu.kanade.presentation.history

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.dorrotix.chimareader.ui.reader.ReaderScreenKt
import tachiyomi.i18n.MR

class HistoryScreenLambda13(
    private val count: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // classId 0, 5, 6 and 7 share the countText path. A classId outside 0–7, such as -1 or 8,
        // falls through to skipText.
        return when(classId){
            0 -> {countText(p1 as Composer, p2 as Int)}
            1 -> {invokeSkippableReaderA1(p1 as Composer, p2 as Int)}
            2 -> {invokeSkippableReaderA2(p1 as Composer, p2 as Int)}
            3 -> {invokeSkippableReaderA3(p1 as Composer, p2 as Int)}
            4 -> {invokeSkippableReaderA4(p1 as Composer, p2 as Int)}

            5 -> {countText(p1 as Composer, p2 as Int)}
            6 -> {countText(p1 as Composer, p2 as Int)}
            7 -> {countText(p1 as Composer, p2 as Int)}

            else -> {skipText(p1 as Composer, p2 as Int)}
        }
    }

    fun skipText(composer: Composer, intValue: Int) {
        val composer1 = composer as GapComposer
        // For intValue 2, intValue and 3 equals 2, so the second argument is false. For intValue
        // 3, it is true.
        if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            // With a count of 0 or below, no text is shown, but an empty group is still started
            // and ended.
            if (count > 0) {
                composer1.startReplaceGroup(1821274607)
                // count both picks the plural form and fills the format argument, so a count of 3
                // picks the plural form for 3 and supplies 3 to fill it.
                HistoryJvmForms.Text_Nvy7gAk(
                    HistoryJvmForms.pluralStringResource(
                        MR.plurals.migrationListScreen_migrateDialog_skipText,
                        count,
                        arrayOf<Any>(count),
                        composer1
                    ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 262142
                )
                composer1.end(false)
            } else {
                // A second group key lets the composer tell the empty branch from the text branch
                // when count crosses zero.
                composer1.startReplaceGroup(1821563868)
                composer1.end(false)
            }
        } else {
            composer1.skipToGroupEnd()
        }
    }

    fun countText(composer: Composer, intValue: Int) {
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
            HistoryJvmForms.Text_Nvy7gAk(
                count.toString(),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 262142
            )
        } else {
            composer1.skipToGroupEnd()
        }
    }

    /**
     * Each forwarder passes the stored count, the composer and the flags on unchanged.
     */
    fun invokeSkippableReaderA4(composer: Composer, intValue: Int) = ReaderScreenKt.readerLambda4(count, composer, intValue)
    fun invokeSkippableReaderA3(composer: Composer, intValue: Int) = ReaderScreenKt.readerLambda3(count, composer, intValue)
    fun invokeSkippableReaderA2(composer: Composer, intValue: Int) = ReaderScreenKt.readerLambda2(count, composer, intValue)
    fun invokeSkippableReaderA1(composer: Composer, intValue: Int) = ReaderScreenKt.readerLambda1(count, composer, intValue)
}

/*
 * Re-runs one of three composable targets with a Composer and an Int from each call, plus a
 * captured Function0 and Int. Kind picks the target and decides whether the captured Int passes
 * through a flag step first.
 */
package com.dorrotix.chimareader.ui.reader

import com.dorrotix.chimareader.ui.reader.CardKt
import androidx.compose.runtime.Composer
import com.dorrotix.chimareader.ui.reader.Updater
import com.dorrotix.chimareader.ui.reader.PagePreviewsKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Re-invokes a composable with the captured function and changed flags; kind selects the target.
class ReaderScreenKtExternalSyntheticLambda50(private val second: Int, private val kind: Int, private val first: Function0<*>) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = p2 as Int
        // p2 is cast to Int for every kind, but only kind 0 passes it on. Kind 0 returns its
        // target's result, while the other kinds return Unit.
        return when (this.kind) {
            0 -> `$r8$lambda$egfHQ9m7tU25eSM81_oCOMfcWuc`(first, second, composer, changed)
            1 -> {
                // Setting the lowest bit before updateChangedFlags turns a captured second of 4
                // into 5 and leaves 5 as 5. Kind 0 passes second on without this step.
                val updateChangedFlags = Updater.updateChangedFlags(second or 1)
                CardKt.OnPlatformWindowBoundsChange(first, composer, updateChangedFlags)
                Unit
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(second or 1)
                // The same flag step as kind 1, applied for every kind other than 0 and 1.
                PagePreviewsKt.PagePreviewMore(first, composer, updateChangedFlags)
                Unit
            }
        }
    }
}

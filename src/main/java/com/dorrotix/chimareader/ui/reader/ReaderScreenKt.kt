/*
 * Holds the reader's small text composables and the restart entry for ReaderScreen. That entry
 * turns a packed default bitmask and nullable callbacks back into a full, typed call.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorrotix.chimareader.ui.reader

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.ui.library.composeWith

/** The reader's pieces under the names the merged lambda classes call them by. */
object ReaderScreenKt {
    /**
     * Each helper shows one number with its unit in a Text. For example, readerLambda2(24, …)
     * shows "24%" and readerLambda4(3, …) shows "3 min"; callers pass values that are already
     * scaled.
     */
    fun readerLambda1(count: Int, composer: Composer, changed: Int): Any? = composeWith(composer, changed) { Text("Chapter $count") }

    fun readerLambda2(count: Int, composer: Composer, changed: Int): Any? = composeWith(composer, changed) { Text("$count%") }

    fun readerLambda3(count: Int, composer: Composer, changed: Int): Any? = composeWith(composer, changed) { Text("$count characters") }

    fun readerLambda4(count: Int, composer: Composer, changed: Int): Any? = composeWith(composer, changed) { Text("$count min") }

    /** ReaderScreen's restart: bit n of [default] set means parameter n takes its default. */
    fun `$r8$lambda$LSVaX1J9Qb73obwkrSp66cg3GI0`(
        book: BookMetadata?,
        onBack: Function0<*>?,
        onShowHudChanged: Function1<*, *>?,
        onViewModelReady: Function1<*, *>?,
        onLookup: Function6<*, *, *, *, *, *, *>?,
        onChapterChanged: Function1<*, *>?,
        onPopupDismissed: Function0<*>?,
        isPopupActive: Boolean,
        onError: Function1<*, *>?,
        content: Function3<*, *, *, *>?,
        changed: Int,
        default: Int,
        composer: Composer,
        force: Int,
    ): Any? {
        // Uses the fallback when bit n of default is set or the value is null, and casts the value
        // otherwise. For example, default = 0b100 gives onShowHudChanged its fallback while a
        // passed onViewModelReady is kept.
        fun <T> given(bit: Int, value: Any?, fallback: T): T = if (default and (1 shl bit) != 0 || value == null) fallback else value as T
        // Bit 0 of changed is always set, together with whatever force carries.
        return composeWith(composer, changed or 1 or force) {
            // book and onBack are used as passed. Bit 7 stands for isPopupActive's default of
            // false, so when it is set any passed flag is dropped.
            ReaderScreen(
                book!!,
                onBack as () -> Unit,
                given(2, onShowHudChanged, ReaderScreenLambda8(0) as (Boolean) -> Unit),
                given(3, onViewModelReady, ReaderScreenLambda8(6) as (ReaderViewModel) -> Unit),
                given(4, onLookup, ReaderScreenKtExternalSyntheticLambda10(0).lookup()),
                given(5, onChapterChanged, ReaderScreenLambda8(7) as (Int) -> Unit),
                given(6, onPopupDismissed, ReaderScreenKtExternalSyntheticLambda12(7).action()),
                default and (1 shl 7) == 0 && isPopupActive,
                given(8, onError, ReaderScreenLambda8(4) as (String) -> Unit),
                given(9, content, ReaderScreenSlots.emptyColumn),
            )
        }
    }
}

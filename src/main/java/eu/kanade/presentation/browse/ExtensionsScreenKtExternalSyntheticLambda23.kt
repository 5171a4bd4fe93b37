/*
 * Runs a no-argument action chosen by variant that passes either a fixed value or a value read
 * from state to callback. Variants 0 and 1 pass the stored untrusted extension and then set state
 * to null. Variants 2 to 9 first call a toolbar helper with state and false, then report a
 * LibraryDisplayMode. Variants 10 to 18 report a download or cover action first and reset state
 * afterwards. Variants 19, 20 and all other values forward state.value cast to a fixed type and
 * leave state untouched.
 */
package eu.kanade.presentation.browse

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.browse.components.BrowseSourceSimpleToolbarKt
import eu.kanade.presentation.browse.components.BrowseSourceToolbarKt
import eu.kanade.presentation.manga.EditCoverAction
import eu.kanade.presentation.manga.components.ChapterDownloadAction
import eu.kanade.presentation.manga.components.ChapterDownloadIndicatorKt
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import tachiyomi.domain.library.model.LibraryDisplayMode

// Each variant hands a fixed or stored value to [callback], closing or clearing [state] where needed.
class `ExtensionsScreenKt$$ExternalSyntheticLambda23`(
    val callback: Function1<Any?, Any?>,
    val state: MutableState<Any?>,
    val variant: Int,
) : Function0<Any?> {
    /**
     * callback's return value is discarded; invoke always returns Unit.
     */
    public override fun invoke(): Any? {
        when (variant) {
            // state.value must hold a non-null Extension.Untrusted. The !! throws
            // NullPointerException before callback runs if it is already null, and the value is
            // read before state is cleared.
            0, 1 -> {
                val extension = this.state.value as Extension.Untrusted?
                this.callback.invoke(extension!!)
                this.state.value = null
            }
            // Variants 2 to 5 use the simple toolbar's helper and 6 to 9 the full toolbar's. Both
            // groups report the same four modes in the same order, each after the helper call.
            2 -> {
                BrowseSourceSimpleToolbarKt.`BrowseSourceSimpleToolbar$lambda$0$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.ComfortableGrid)
            }
            3 -> {
                BrowseSourceSimpleToolbarKt.`BrowseSourceSimpleToolbar$lambda$0$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.ComfortableGridPanorama)
            }
            4 -> {
                BrowseSourceSimpleToolbarKt.`BrowseSourceSimpleToolbar$lambda$0$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.CompactGrid)
            }
            5 -> {
                BrowseSourceSimpleToolbarKt.`BrowseSourceSimpleToolbar$lambda$0$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.List)
            }
            6 -> {
                BrowseSourceToolbarKt.`BrowseSourceToolbar$lambda$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.ComfortableGrid)
            }
            7 -> {
                BrowseSourceToolbarKt.`BrowseSourceToolbar$lambda$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.ComfortableGridPanorama)
            }
            8 -> {
                BrowseSourceToolbarKt.`BrowseSourceToolbar$lambda$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.CompactGrid)
            }
            9 -> {
                BrowseSourceToolbarKt.`BrowseSourceToolbar$lambda$2`(this.state, false)
                this.callback.invoke(LibraryDisplayMode.List)
            }
            // Variants 10 and 15 behave identically. Variants 10, 11 and 15 to 18 set state to
            // false directly, while 12 to 14 go through the downloaded-indicator helper.
            10, 15 -> {
                this.callback.invoke(ChapterDownloadAction.START_NOW)
                this.state.value = false
            }
            11 -> {
                this.callback.invoke(ChapterDownloadAction.CANCEL)
                this.state.value = false
            }
            12 -> {
                this.callback.invoke(ChapterDownloadAction.DELETE_OCR)
                ChapterDownloadIndicatorKt.`DownloadedIndicator$lambda$2`(this.state, false)
            }
            // OCR is reported by both 13 and 16; they differ only in how state is reset
            // afterwards.
            13 -> {
                this.callback.invoke(ChapterDownloadAction.OCR)
                ChapterDownloadIndicatorKt.`DownloadedIndicator$lambda$2`(this.state, false)
            }
            14 -> {
                this.callback.invoke(ChapterDownloadAction.DELETE)
                ChapterDownloadIndicatorKt.`DownloadedIndicator$lambda$2`(this.state, false)
            }
            16 -> {
                this.callback.invoke(ChapterDownloadAction.OCR)
                this.state.value = false
            }
            17 -> {
                this.callback.invoke(EditCoverAction.EDIT)
                this.state.value = false
            }
            18 -> {
                this.callback.invoke(EditCoverAction.DELETE)
                this.state.value = false
            }
            // Variants 19, 20 and every unlisted value cast state.value to ReaderOrientation,
            // ReadingMode or String respectively. A value of another type throws
            // ClassCastException before callback runs.
            19 -> this.callback.invoke(this.state.value as ReaderOrientation)
            20 -> this.callback.invoke(this.state.value as ReadingMode)
            else -> this.callback.invoke(this.state.value as String)
        }
        return Unit
    }
}

/*
 * Wraps fourteen view-model actions as parameterless callbacks. The ReaderViewModel is captured
 * once, and kind chooses which action each call performs.
 */
package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind, passing the captured view model.
class ReaderScreenKtExternalSyntheticLambda40(private val model: ReaderViewModel, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // No argument is cast here, so no branch can fail on input types. Any kind outside 0 to 12
        // calls closeReader.
        return when (this.kind) {
            0 -> goToNextChapter(model)
            1 -> goToPreviousChapter(model)
            2 -> goToNextPage(model)
            3 -> goToPreviousPage(model)
            4 -> saveCurrentBookmark(model)
            5 -> clearWebSelection(model)
            6 -> startReadingStatistics(model)
            7 -> stopReadingStatistics(model)
            8 -> toggleSasayakiPlay(model)
            9 -> rewindSasayaki(model)
            10 -> forwardSasayaki(model)
            11 -> resetReadingStatistics(model)
            12 -> notifyPageTurned(model)
            else -> closeReader(model)
        }
    }
}

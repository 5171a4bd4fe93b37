/*
 * Adapts the view model to one-argument setters and actions. Each of sixteen kinds pairs the
 * captured ReaderViewModel with the incoming value after casting it to the type that target takes:
 * String, Boolean, Float, Int, Double or DisposableEffectScope.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.functions.Function1

// Forwards to the lambda body selected by kind, passing the captured view model.
class ReaderScreenKtExternalSyntheticLambda32(private val model: ReaderViewModel, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast type differs by kind, so caller and kind must agree. For example, a Float
        // passed with kind 15 fails the Double cast, and a Long passed with kind 13 fails the Int
        // cast.
        return when (this.kind) {
            0 -> storeSelectedFont(model, p1 as String)
            1 -> storeVerticalWriting(model, p1 as Boolean)
            2 -> storeHideFurigana(model, p1 as Boolean)
            3 -> storeFontSize(model, p1 as Float)
            4 -> storeVerticalPadding(model, p1 as Float)
            5 -> storeChapterSwipeDistance(model, p1 as Float)
            6 -> storeContinuousMode(model, p1 as Boolean)
            7 -> storeSystemLightSepia(model, p1 as Boolean)
            8 -> storeScanLength(model, p1 as Float)
            9 -> storeShowTitle(model, p1 as Boolean)
            10 -> changeSasayakiDelay(model, p1 as Float)
            11 -> changeSasayakiRate(model, p1 as Float)
            12 -> seekInChapter(model, p1 as Float)
            13 -> openChapter(model, p1 as Int)
            // Kind 14 returns whatever saveBookmarkOnLeave produces, so the caller gets that value
            // back as Any?.
            14 -> saveBookmarkOnLeave(model, p1 as DisposableEffectScope)
            else -> seekSasayakiTo(model, p1 as Double)
        }
    }
}

/*
 * Adapts three one-argument targets to a single Function1 class: the constructor fixes which
 * target runs and the two values it needs, and each call supplies the third argument. The result
 * of the target is returned unchanged.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.functions.Function1

// Forwards to the lambda body selected by kind, passing the captured values.
class ReaderScreenKtExternalSyntheticLambda0(private val kind: Int, private val first: Any?, private val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            // first and second must match the casts for the chosen kind. The MutableState type
            // argument is erased at runtime, so only the MutableState type itself is checked here.
            0 -> storeViewportSize(first as Density, second as MutableState<IntSize>, p1 as IntSize)
            // Any kind other than 0 or 1 reaches the last branch.
            1 -> keepScreenOnWhileOpen(first as View, second as ReaderViewModel, p1 as DisposableEffectScope)
            else -> importPickedAudio(first as Context, second as ReaderViewModel, p1 as Uri)
        }
    }
}

/*
 * Clears the view's keep-screen-on flag when this disposable effect result is disposed.
 */
package com.dorrotix.chimareader.ui.reader

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposer(private val view: View) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
    }
}

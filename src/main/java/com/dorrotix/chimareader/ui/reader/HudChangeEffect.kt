/*
 * Reports the HUD state's current value to the supplied callback.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.MutableState

internal fun notifyHudChanged(onShowHudChanged: (Boolean) -> Unit, showHud: MutableState<Boolean>) {
    onShowHudChanged(showHud.value)
}

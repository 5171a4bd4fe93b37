@file:Suppress("UNCHECKED_CAST")

package com.dorrotix.chimareader.ui.reader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dorrotix.chimareader.ui.library.composeWith

// The appearance sheet's lambda bodies, under the names its merged lambda classes call them by.

/** A button's label showing the value held in [state], such as the chosen font. */
fun lambdaRowContent(state: MutableState<*>, scope: RowScope, composer: Composer, changed: Int): Any? =
    composeWith(composer, changed) { Text(state.value.toString()) }

/** A switch's callback: keeps the new value in [state]. */
fun setBooleanState(state: MutableState<*>, value: Boolean): Any? {
    (state as MutableState<Boolean>).value = value
    return Unit
}

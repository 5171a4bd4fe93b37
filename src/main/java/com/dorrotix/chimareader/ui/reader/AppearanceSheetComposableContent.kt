/*
 * Wraps one of two composable bodies as a function of a Composer and an Int, picking the body by
 * classId.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AppearanceSheetComposableContent(private val target: Any, private val classId: Int) :
    (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?) =
        when (this.classId) {
            // Only 0 selects lambdaText with a String target; every other classId needs a
            // MutableState target.
            0 -> lambdaText(this.target as String, p1 as Composer, p2 as Int)
            else -> lambdaState(this.target as MutableState<*>, p1 as Composer, p2 as Int)
        }
}

/*
 * Routes a one-argument callback by classId. With 0 it writes a Boolean into a MutableState, and
 * otherwise it passes a String to ReaderAndroidWebView.setWebString.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.MutableState

class AppearanceSheetValueCallback(private val target: Any, private val classId: Int) :
    (Any?) -> Any? {
    override operator fun invoke(p1: Any?) =
        when (this.classId) {
            0 -> setBooleanState(this.target as MutableState<*>, p1 as Boolean)
            else -> ReaderAndroidWebView.setWebString(this.target as ReaderAndroidWebView, p1 as String)
        }
}

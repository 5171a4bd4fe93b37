/*
 * Maps a parameterless call to one of nine targets picked by kind, with no captured state. The
 * target's result is returned unchanged as Any?.
 */
package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind.
class ReaderScreenKtExternalSyntheticLambda12(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0 to 7 select their own targets, and every other value, including negatives, falls
        // to the last branch.
        return when (this.kind) {
            0 -> ignoreTap()
            1 -> ReaderAndroidWebView.ignorePageLoaded()
            2 -> ReaderAndroidWebView.`$r8$lambda$yeCxinVOlPadn3qQd5PKLjWsW5A`()
            3 -> ReaderAndroidWebView.`$r8$lambda$zoRDkmJbiNnyy16TXvmgH5Xns68`()
            4 -> ReaderAndroidWebView.`$r8$lambda$RM8Kud4ODDyArnbWYUkG2yNU28o`()
            5 -> ignoreChapterEnd()
            6 -> ignoreChapterStart()
            7 -> ignorePopupDismissed()
            else -> `$r8$lambda$u89QwuBsT_tF7vEnZi7yMLuogWM`()
        }
    }
}

/*
 * Gathers many one-argument handlers into one function object, where classId picks the handler
 * that gets the value. Each branch casts the argument to its handler's type: Boolean, String, Int
 * or ReaderViewModel. A value of any other type throws ClassCastException. Any classId outside 0
 * to 13 falls through to the last handler.
 */
package com.dorrotix.chimareader.ui.reader

// Shared single-argument lambda; classId selects which body runs.
class ReaderScreenLambda8(val classId: Int) : Function1<Any?, Any?> {

    /**
     * Returns the chosen handler's result unchanged.
     */
    override fun invoke(value: Any?): Any? = when (classId) {
        0 -> ignoreHudChange(value as Boolean)
        1 -> ReaderAndroidWebView.`$r8$lambda$5g3zGe3sN_i6R_s5pu9tKA6Po_0`(value as String)
        2 -> ReaderAndroidWebView.`$r8$lambda$J5A4hMptWVMC3gWVFc2T_jhqGfE`(value as String)
        3 -> ReaderJavascriptBridge.ignoreProgress(value as String)
        4 -> ignoreError(value as String)
        5 -> `$r8$lambda$mygMe_pSHNz8tmvymxCbJNzALnU`(value as String)
        6 -> ignoreViewModelReady(value as ReaderViewModel)
        7 -> ignoreChapterChange(value as Int)
        8 -> `$r8$lambda$h0B4YYu71xMp5a_M_u4PM73jhy4`(value as Int)
        9 -> `$r8$lambda$q7VDOeu8eQDrSEKDe9J4TaXWZIo`(value as Int)
        10 -> `$r8$lambda$QH4z__3GM2usjLgSEmbOGvqSvrs`(value as Int)
        11 -> `$r8$lambda$keUvCJjyuKG0ZasMXjETWkd7sl0`(value as String)
        12 -> `$r8$lambda$M3WlUxEfmnaW9UOTFViUcYzs1Xc`(value as Int)
        13 -> `$r8$lambda$kIBsIsXrnJV2oWxH3ZH87nFvfL8`(value as String)
        else -> `$r8$lambda$wjZm6x_dP6fRCkY4fkiRflEuv50`(value as String)
    }
}

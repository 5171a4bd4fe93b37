/*
 * Turns a six-argument call into a call on one of two targets, placing the captured first value in
 * front of the arguments. Kind 0 treats first as a Function6, and any other kind treats it as a
 * NovelReaderActivity.
 */
package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function6

// Forwards to the lambda body selected by kind, passing the captured value.
class ReaderScreenKtExternalSyntheticLambda31(private val first: Any, private val kind: Int) : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
        return when (this.kind) {
            // A first value of the wrong type is only caught by the cast when invoke runs, not at
            // construction.
            0 -> forwardLookup(first as Function6<*, *, *, *, *, *, *>, p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
            else -> NovelReaderActivity.`$r8$lambda$Qu50slu02XEkTMiTSUa1oJ_ckQ4`(first as NovelReaderActivity, p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
        }
    }
}

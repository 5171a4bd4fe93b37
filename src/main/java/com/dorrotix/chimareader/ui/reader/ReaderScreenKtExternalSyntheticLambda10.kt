/*
 * Routes a six-argument call of two strings and four floats to one of four fixed targets chosen by
 * kind. Nothing is captured, so the kind alone decides the behaviour, and instances with the same
 * kind act alike.
 */
package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function6

// Forwards to the lambda body selected by kind.
class ReaderScreenKtExternalSyntheticLambda10(private val kind: Int) : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
        // Any kind other than 0, 1 or 2 reaches the last branch. An argument that is null, or not
        // a String or Float where expected, makes its cast throw before any target runs.
        return when (this.kind) {
            0 -> ignoreLookup(p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
            1 -> ReaderAndroidWebView.`$r8$lambda$Ap6_zXSaV7cfKq6VxXiJiXGQ7xs`(p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
            2 -> ReaderJavascriptBridge.ignorePageLookup(p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
            else -> `$r8$lambda$I7M4ybqLNCmMDFhJhaeKpNMyxSY`(p1 as String, p2 as String, p3 as Float, p4 as Float, p5 as Float, p6 as Float)
        }
    }
}

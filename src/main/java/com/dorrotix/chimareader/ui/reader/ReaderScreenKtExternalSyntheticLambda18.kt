package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind, passing the captured function.
class ReaderScreenKtExternalSyntheticLambda18(private val function: Function0<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.kind) {
            // Only kind 0 is distinct; every other kind passes the captured function to the second
            // body.
            0 -> runOnBack(function)
            else -> runOnPopupDismissed(function)
        }
    }
}

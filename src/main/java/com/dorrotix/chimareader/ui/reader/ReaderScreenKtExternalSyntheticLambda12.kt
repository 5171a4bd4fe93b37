package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind.
class ReaderScreenKtExternalSyntheticLambda12(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 1 to 4 call ReaderAndroidWebView bodies; any kind other than 0 to 7, not just 8,
        // runs the final body.
        return when (this.kind) {
            0 -> `$r8$lambda$X_T3z7xfiT_rNPYq1p01GvD_iuA`()
            1 -> ReaderAndroidWebView.`$r8$lambda$8hMQVe_QLvT52dHIt5sUo_05z3c`()
            2 -> ReaderAndroidWebView.`$r8$lambda$yeCxinVOlPadn3qQd5PKLjWsW5A`()
            3 -> ReaderAndroidWebView.`$r8$lambda$zoRDkmJbiNnyy16TXvmgH5Xns68`()
            4 -> ReaderAndroidWebView.`$r8$lambda$RM8Kud4ODDyArnbWYUkG2yNU28o`()
            5 -> `$r8$lambda$S5AtVclOpXm4hBodj_19Ew7_pQk`()
            6 -> `$r8$lambda$b_iBMLGZsLFFjR9aUlu2Y7oDc3M`()
            7 -> `$r8$lambda$8SP9535bGGMmvnBsrJSKXnxOCDc`()
            else -> `$r8$lambda$u89QwuBsT_tF7vEnZi7yMLuogWM`()
        }
    }
}

package com.dorrotix.chimareader.ui.reader

import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind, passing the captured view model.
class ReaderScreenKtExternalSyntheticLambda40(private val model: ReaderViewModel, private val kind: Int) : Function0<Any?> {
    /**
     * Each instance captures one view model and runs a fixed body on invoke.
     */
    override fun invoke(): Any? {
        // Kinds 0 to 12 each have a body; any other value, including negatives, runs the last one.
        return when (this.kind) {
            0 -> `$r8$lambda$Om1hVbLJ9w10DkeIMxv5SZeUr6k`(model)
            1 -> `$r8$lambda$dRnDmpUy3ujZB_ilDKPqyJVPHyA`(model)
            2 -> `$r8$lambda$1eq_kXgqruDMg1aeGpnG8ZK6HNg`(model)
            3 -> `$r8$lambda$fW5pFLjJdNUcZI2ax3X_5h08sfQ`(model)
            4 -> `$r8$lambda$SFqn5lOaztaPHKMiXr4R8uziRs4`(model)
            5 -> `$r8$lambda$hz7Z9hA_OQ_0r0rUub7b2gCnqpQ`(model)
            6 -> `$r8$lambda$DARtcA59RMCSikhwPeTixIaPY7E`(model)
            7 -> `$r8$lambda$7I8pfE0YBwXlw0T06tzeB8Zqb0Y`(model)
            8 -> `$r8$lambda$pNExqlHbceQJ2TcrM9wakYGyjlo`(model)
            9 -> `$r8$lambda$UmYgOx4QQ_bxSu96c1JPf6CS4tk`(model)
            10 -> `$r8$lambda$iAPJySQRk0imnwDDgr7YPglHpWs`(model)
            11 -> `$r8$lambda$9uY2B83FDTOKuoO0l_B3CS2POVw`(model)
            12 -> `$r8$lambda$zc_l07dnh_QVAVqCQfZgJIk1I_8`(model)
            else -> `$r8$lambda$fhOHu_4XNiASQExwst_mCawNRyQ`(model)
        }
    }
}

/*
 * Binds one MutableState to a parameterless callback. The state is captured at construction and
 * handed to the target that kind selects, so fifteen different actions on the same state share
 * this class.
 */
package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind, passing the captured state.
class ReaderScreenKtExternalSyntheticLambda2(private val state: MutableState<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind values 0 through 13 map one-to-one to targets, and anything else runs the final
        // one. Adding a target means adding a branch before else, not reusing an existing number.
        return when (this.kind) {
            0 -> toggleHud(state)
            1 -> openChaptersSheet(state)
            2 -> openAppearanceSheet(state)
            3 -> openStatisticsSheet(state)
            4 -> openSasayakiSheet(state)
            5 -> closeSheet(state)
            // The state's type argument is not known here, so each target receives it as
            // MutableState<*>.
            6 -> `$r8$lambda$JJ1PtJcpVlLvdLQouVkr2b3sR_s`(state)
            7 -> `$r8$lambda$TtMd6EGClrpIWoXBgg_ejjlr4yY`(state)
            8 -> `$r8$lambda$QohwcTO3j5BAYpZ_ic2PbdyNkHw`(state)
            9 -> `$r8$lambda$GHrDTGausSAZNV4mDDdkYYus6bI`(state)
            10 -> `$r8$lambda$o_VUR7NHVLrmVRZCET3G0VhEKrE`(state)
            11 -> `$r8$lambda$kqcMdG3felbeuMKEcwkZwx5k0z0`(state)
            12 -> `$r8$lambda$N7fACXcGCVMCSil59uC20NU1jjw`(state)
            13 -> `$r8$lambda$0ubaYgjz_yrggmLFKun6kOTbxp0`(state)
            else -> `$r8$lambda$A_JAS1ldKNCrdppq9qf3aPveQEo`(state)
        }
    }
}

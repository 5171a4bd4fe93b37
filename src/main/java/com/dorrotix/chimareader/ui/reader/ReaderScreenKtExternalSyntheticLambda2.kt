package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

// Forwards to the lambda body selected by kind, passing the captured state.
class ReaderScreenKtExternalSyntheticLambda2(private val state: MutableState<*>, private val kind: Int) : Function0<Any?> {
    /**
     * Every body receives the same captured state, typed MutableState<*>, so instances differ only
     * by kind.
     */
    override fun invoke(): Any? {
        // Kinds run 0 to 13 plus a catch-all; renumbering a branch changes which body existing
        // instances with that kind run.
        return when (this.kind) {
            0 -> `$r8$lambda$5coUq8DeE21mvWdNzb8m2lcIxbA`(state)
            1 -> `$r8$lambda$jwK_bA0CrsFymOkEguYQFntnPbI`(state)
            2 -> `$r8$lambda$FbmhyLDuRWIfHE37e4E_ZK4gaYs`(state)
            3 -> `$r8$lambda$IuJyv6Yz3oTLjEAK3eTbh_W5ZDw`(state)
            4 -> `$r8$lambda$3gYucCSrp6NWSYIj8zIHwPV0N7k`(state)
            5 -> `$r8$lambda$ZRS9UWk3WM86ul7nwbzg4ut5EHU`(state)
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

package com.dorrotix.chimareader.ui.reader

import androidx.compose.runtime.DisposableEffectScope
import kotlin.jvm.functions.Function1

// Forwards to the lambda body selected by kind, passing the captured view model.
class ReaderScreenKtExternalSyntheticLambda32(private val model: ReaderViewModel, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * p1's type depends on kind: String for 0, Boolean for 1, 2, 6, 7 and 9, Int for 13,
     * DisposableEffectScope for 14, Double for any other kind, Float otherwise.
     */
    override fun invoke(p1: Any?): Any? {
        // A boxed value of the wrong type, such as an Int where a Float is cast, throws rather
        // than converting.
        return when (this.kind) {
            0 -> `$r8$lambda$7QGZnyljRx5iMx1oac1mlfntr2Y`(model, p1 as String)
            1 -> `$r8$lambda$vJYboV8KnSOMRgy8iMZ3mOoNVmc`(model, p1 as Boolean)
            2 -> `$r8$lambda$6QXS_GmddQTHC6XWVGDVIghr3tQ`(model, p1 as Boolean)
            3 -> `$r8$lambda$A_5hVTXFsweBxJH8bhA1ar2oWVo`(model, p1 as Float)
            4 -> `$r8$lambda$B9ly45yTj0tc9LhQNZJMoU1O1tQ`(model, p1 as Float)
            5 -> `$r8$lambda$kuwVWBN1JyYmPBVB1NJhCNj4i3g`(model, p1 as Float)
            6 -> `$r8$lambda$LAsgvDk3aL7T121tcab93m0jD3Q`(model, p1 as Boolean)
            7 -> `$r8$lambda$D3kwFxqQTOoW_cqtSx3XEUgmUlU`(model, p1 as Boolean)
            8 -> `$r8$lambda$XiX_dDhJllKv2V3abzCW9teeskk`(model, p1 as Float)
            9 -> `$r8$lambda$iqD9aJrZTGgfbd9Eq936rAzuzBw`(model, p1 as Boolean)
            10 -> `$r8$lambda$dDLdCNTKcG12M5D1ILfLQzPPqqE`(model, p1 as Float)
            11 -> `$r8$lambda$ggXWa8Jr2RPFe5X_IwQJsU2gRdo`(model, p1 as Float)
            12 -> `$r8$lambda$RH__a07fWFZXS7IZgiXfCd1MzDU`(model, p1 as Float)
            13 -> `$r8$lambda$jJ41c6U9nz_elJaLYyTceRtv_XQ`(model, p1 as Int)
            14 -> `$r8$lambda$BxzfL4YZW2ROMuAjvfa77USitpE`(model, p1 as DisposableEffectScope)
            else -> `$r8$lambda$DXGxWjKRRu4p7XvZZakiVWUCUOo`(model, p1 as Double)
        }
    }
}

@file:Suppress("UNCHECKED_CAST")

package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

// The reader's lambda bodies, under the names its merged lambda classes call them by.

// The merged classes implement kotlin.jvm.functions interfaces, which Kotlin does not take for
// function types; at run time they are the same.
internal fun kotlin.jvm.functions.Function0<*>.action() = this as () -> Unit
internal fun kotlin.jvm.functions.Function6<*, *, *, *, *, *, *>.lookup() = this as (String, String, Float, Float, Float, Float) -> Unit
internal fun (() -> Unit).jvm() = this as kotlin.jvm.functions.Function0<*>

// ReaderScreenKtExternalSyntheticLambda0
/** Keeps the reader's size in dp, the page's CSS pixels. */
fun `$r8$lambda$DCI3iGZtnwqXk2DZLl5J8_QqT4k`(density: Density, viewport: MutableState<IntSize>, size: IntSize): Any? {
    viewport.value = with(density) { IntSize(size.width.toDp().value.roundToInt(), size.height.toDp().value.roundToInt()) }
    return Unit
}

/** Keeps the screen on while the book is open. */
fun `$r8$lambda$2oy_J7_3D81bM1C1aOKlaC1_Yfo`(view: View, viewModel: ReaderViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    view.keepScreenOn = true
    return KeepScreenOnDisposer(view)
}

/** The audio picker's result: keeps the file with the book. */
fun `$r8$lambda$XSm6gqIfHw8pQp6PIhtVfTO3TOU`(context: Context, viewModel: ReaderViewModel, uri: Uri): Any? =
    viewModel.importSasayakiAudio(context, uri)

// ReaderScreenKtExternalSyntheticLambda10: look-ups nobody asked for.
fun `$r8$lambda$uOFr3Sgk4Y1WlwS7JuaaiGzGAFo`(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit
fun `$r8$lambda$I7M4ybqLNCmMDFhJhaeKpNMyxSY`(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit

// ReaderScreenKtExternalSyntheticLambda12: callbacks nobody asked for.
fun `$r8$lambda$X_T3z7xfiT_rNPYq1p01GvD_iuA`(): Any? = Unit
fun `$r8$lambda$S5AtVclOpXm4hBodj_19Ew7_pQk`(): Any? = Unit
fun `$r8$lambda$b_iBMLGZsLFFjR9aUlu2Y7oDc3M`(): Any? = Unit
fun `$r8$lambda$8SP9535bGGMmvnBsrJSKXnxOCDc`(): Any? = Unit
fun `$r8$lambda$u89QwuBsT_tF7vEnZi7yMLuogWM`(): Any? = Unit

// ReaderScreenKtExternalSyntheticLambda18
fun `$r8$lambda$VlJG7o8duS9VxFPGUeiTNEVrunQ`(function: kotlin.jvm.functions.Function0<*>): Any? = function.invoke()
fun `$r8$lambda$aN_IEJbQSHtDM3bap8oo3VpUoNk`(function: kotlin.jvm.functions.Function0<*>): Any? = function.invoke()

// ReaderScreenKtExternalSyntheticLambda2: the HUD, sheets, menus and dialogs.
private fun MutableState<*>.set(value: Any?): Any? {
    (this as MutableState<Any?>).value = value
    return Unit
}
private fun MutableState<*>.toggle(): Any? = set(value != true)

fun `$r8$lambda$5coUq8DeE21mvWdNzb8m2lcIxbA`(state: MutableState<*>): Any? = state.toggle()
fun `$r8$lambda$jwK_bA0CrsFymOkEguYQFntnPbI`(state: MutableState<*>): Any? = state.set(ActiveSheet.Chapters)
fun `$r8$lambda$FbmhyLDuRWIfHE37e4E_ZK4gaYs`(state: MutableState<*>): Any? = state.set(ActiveSheet.Appearance)
fun `$r8$lambda$IuJyv6Yz3oTLjEAK3eTbh_W5ZDw`(state: MutableState<*>): Any? = state.set(ActiveSheet.Statistics)
fun `$r8$lambda$3gYucCSrp6NWSYIj8zIHwPV0N7k`(state: MutableState<*>): Any? = state.set(ActiveSheet.Sasayaki)
fun `$r8$lambda$ZRS9UWk3WM86ul7nwbzg4ut5EHU`(state: MutableState<*>): Any? = state.set(null)
fun `$r8$lambda$JJ1PtJcpVlLvdLQouVkr2b3sR_s`(state: MutableState<*>): Any? = state.set(true)
fun `$r8$lambda$TtMd6EGClrpIWoXBgg_ejjlr4yY`(state: MutableState<*>): Any? = state.set(false)
fun `$r8$lambda$QohwcTO3j5BAYpZ_ic2PbdyNkHw`(state: MutableState<*>): Any? = state.set(true)
fun `$r8$lambda$GHrDTGausSAZNV4mDDdkYYus6bI`(state: MutableState<*>): Any? = state.set(false)
fun `$r8$lambda$o_VUR7NHVLrmVRZCET3G0VhEKrE`(state: MutableState<*>): Any? = state.set(true)
fun `$r8$lambda$kqcMdG3felbeuMKEcwkZwx5k0z0`(state: MutableState<*>): Any? = state.set(false)
fun `$r8$lambda$N7fACXcGCVMCSil59uC20NU1jjw`(state: MutableState<*>): Any? = state.toggle()
fun `$r8$lambda$0ubaYgjz_yrggmLFKun6kOTbxp0`(state: MutableState<*>): Any? = state.set(null)
fun `$r8$lambda$A_JAS1ldKNCrdppq9qf3aPveQEo`(state: MutableState<*>): Any? = state.toggle()

// ReaderScreenKtExternalSyntheticLambda31
fun `$r8$lambda$qgIGfPovuXr35zJ7VzsKxNyW_TY`(
    onLookup: kotlin.jvm.functions.Function6<*, *, *, *, *, *, *>, text: String, sentence: String, x: Float, y: Float, width: Float, height: Float,
): Any? = onLookup.lookup()(text, sentence, x, y, width, height)

// ReaderScreenKtExternalSyntheticLambda32: the sheets' controls.
fun `$r8$lambda$7QGZnyljRx5iMx1oac1mlfntr2Y`(vm: ReaderViewModel, value: String): Any? = vm.update { setSelectedFont(value) }
fun `$r8$lambda$vJYboV8KnSOMRgy8iMZ3mOoNVmc`(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setVerticalWriting(value) }
fun `$r8$lambda$6QXS_GmddQTHC6XWVGDVIghr3tQ`(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setReaderHideFurigana(value) }
fun `$r8$lambda$A_5hVTXFsweBxJH8bhA1ar2oWVo`(vm: ReaderViewModel, value: Float): Any? = vm.update { setFontSize(value.roundToInt()) }
fun `$r8$lambda$B9ly45yTj0tc9LhQNZJMoU1O1tQ`(vm: ReaderViewModel, value: Float): Any? = vm.update { setVerticalPadding(value.roundToInt()) }
fun `$r8$lambda$kuwVWBN1JyYmPBVB1NJhCNj4i3g`(vm: ReaderViewModel, value: Float): Any? = vm.update { setChapterSwipeDistance(value.roundToInt()) }
fun `$r8$lambda$LAsgvDk3aL7T121tcab93m0jD3Q`(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setContinuousMode(value) }
fun `$r8$lambda$D3kwFxqQTOoW_cqtSx3XEUgmUlU`(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setSystemLightSepia(value) }
fun `$r8$lambda$XiX_dDhJllKv2V3abzCW9teeskk`(vm: ReaderViewModel, value: Float): Any? = vm.update { setScanLength(value.roundToInt()) }
fun `$r8$lambda$iqD9aJrZTGgfbd9Eq936rAzuzBw`(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setReaderShowTitle(value) }
fun `$r8$lambda$dDLdCNTKcG12M5D1ILfLQzPPqqE`(vm: ReaderViewModel, value: Float): Any? = vm.setSasayakiDelay(value.toDouble())
fun `$r8$lambda$ggXWa8Jr2RPFe5X_IwQJsU2gRdo`(vm: ReaderViewModel, value: Float): Any? = vm.setSasayakiRate(value)
fun `$r8$lambda$RH__a07fWFZXS7IZgiXfCd1MzDU`(vm: ReaderViewModel, value: Float): Any? = vm.seek(value.toDouble())
fun `$r8$lambda$jJ41c6U9nz_elJaLYyTceRtv_XQ`(vm: ReaderViewModel, value: Int): Any? = vm.goToChapter(value)
/** Saves the reading position when the reader leaves. */
fun `$r8$lambda$BxzfL4YZW2ROMuAjvfa77USitpE`(vm: ReaderViewModel, scope: DisposableEffectScope): DisposableEffectResult = BookmarkSaveDisposer(vm)
fun `$r8$lambda$DXGxWjKRRu4p7XvZZakiVWUCUOo`(vm: ReaderViewModel, value: Double): Any? = vm.seekSasayaki(value)

// ReaderScreenKtExternalSyntheticLambda40: the HUD's and sheets' actions.
fun `$r8$lambda$Om1hVbLJ9w10DkeIMxv5SZeUr6k`(vm: ReaderViewModel): Any? = vm.nextChapter()
fun `$r8$lambda$dRnDmpUy3ujZB_ilDKPqyJVPHyA`(vm: ReaderViewModel): Any? = vm.previousChapter()
fun `$r8$lambda$1eq_kXgqruDMg1aeGpnG8ZK6HNg`(vm: ReaderViewModel): Any? = vm.nextPage()
fun `$r8$lambda$fW5pFLjJdNUcZI2ax3X_5h08sfQ`(vm: ReaderViewModel): Any? = vm.previousPage()
fun `$r8$lambda$SFqn5lOaztaPHKMiXr4R8uziRs4`(vm: ReaderViewModel): Any? = vm.saveBookmark(vm.currentProgress)
fun `$r8$lambda$hz7Z9hA_OQ_0r0rUub7b2gCnqpQ`(vm: ReaderViewModel): Any? = vm.bridge.send(WebViewCommand.ClearSelection)
fun `$r8$lambda$DARtcA59RMCSikhwPeTixIaPY7E`(vm: ReaderViewModel): Any? = vm.startStatistics()
fun `$r8$lambda$7I8pfE0YBwXlw0T06tzeB8Zqb0Y`(vm: ReaderViewModel): Any? = vm.stopStatistics()
fun `$r8$lambda$pNExqlHbceQJ2TcrM9wakYGyjlo`(vm: ReaderViewModel): Any? = vm.toggleSasayakiPlayback()
fun `$r8$lambda$UmYgOx4QQ_bxSu96c1JPf6CS4tk`(vm: ReaderViewModel): Any? = vm.seekSasayaki((vm.sasayaki.value?.lastPosition ?: 0.0) - 10)
fun `$r8$lambda$iAPJySQRk0imnwDDgr7YPglHpWs`(vm: ReaderViewModel): Any? = vm.seekSasayaki((vm.sasayaki.value?.lastPosition ?: 0.0) + 10)
fun `$r8$lambda$9uY2B83FDTOKuoO0l_B3CS2POVw`(vm: ReaderViewModel): Any? = vm.resetStatistics()
fun `$r8$lambda$zc_l07dnh_QVAVqCQfZgJIk1I_8`(vm: ReaderViewModel): Any? = vm.onPageTurned()
fun `$r8$lambda$fhOHu_4XNiASQExwst_mCawNRyQ`(vm: ReaderViewModel): Any? = vm.close()

// ReaderScreenLambda8: callbacks nobody asked for.
fun `$r8$lambda$U3YcsvbOY7t8B__6BBbY23_d5IU`(value: Boolean): Any? = Unit
fun `$r8$lambda$iLX9KPce8g6Cy6qR1tv867wN35s`(value: String): Any? = Unit
fun `$r8$lambda$mygMe_pSHNz8tmvymxCbJNzALnU`(value: String): Any? = Unit
fun `$r8$lambda$iMl1yTq7FrEW2443_4B4SB09hIo`(value: ReaderViewModel): Any? = Unit
fun `$r8$lambda$Rd9fSx0_ieMV7ZJBguoNjSNm2vE`(value: Int): Any? = Unit
fun `$r8$lambda$h0B4YYu71xMp5a_M_u4PM73jhy4`(value: Int): Any? = Unit
fun `$r8$lambda$q7VDOeu8eQDrSEKDe9J4TaXWZIo`(value: Int): Any? = Unit
fun `$r8$lambda$QH4z__3GM2usjLgSEmbOGvqSvrs`(value: Int): Any? = Unit
fun `$r8$lambda$keUvCJjyuKG0ZasMXjETWkd7sl0`(value: String): Any? = Unit
fun `$r8$lambda$M3WlUxEfmnaW9UOTFViUcYzs1Xc`(value: Int): Any? = Unit
fun `$r8$lambda$kIBsIsXrnJV2oWxH3ZH87nFvfL8`(value: String): Any? = Unit
fun `$r8$lambda$wjZm6x_dP6fRCkY4fkiRflEuv50`(value: String): Any? = Unit

/*
 * Holds the bodies behind the reader's numbered lambda classes as plain top-level functions,
 * grouped under comments naming each class. Most are one-line forwards to ReaderViewModel or
 * writes to a MutableState, and the rest are do-nothing defaults returning Unit. The casting
 * helpers at the top turn kotlin.jvm.functions objects into Kotlin function types and back. This
 * is why ReaderScreenUi.kt can pass those lambda instances as ordinary callbacks.
 */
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
/**
 * Only the parameter types are unchecked here. A lambda expecting other types fails when it is
 * called, not at this cast.
 */
internal fun kotlin.jvm.functions.Function6<*, *, *, *, *, *, *>.lookup() = this as (String, String, Float, Float, Float, Float) -> Unit
/**
 * The reverse cast lets a Kotlin () -> Unit be passed where the lambda classes take a Function0.
 */
internal fun (() -> Unit).jvm() = this as kotlin.jvm.functions.Function0<*>

// ReaderScreenKtExternalSyntheticLambda0
/** Keeps the reader's size in dp, the page's CSS pixels. */
fun storeViewportSize(density: Density, viewport: MutableState<IntSize>, size: IntSize): Any? {
    // toDp divides pixels by density. For example, 1080 × 2340 px at density 2.625 becomes 411.43
    // × 891.43 dp, rounded to 411 × 891.
    viewport.value = with(density) { IntSize(size.width.toDp().value.roundToInt(), size.height.toDp().value.roundToInt()) }
    return Unit
}

/** Keeps the screen on while the book is open. */
fun keepScreenOnWhileOpen(view: View, viewModel: ReaderViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    // The screen stays on from here. The returned KeepScreenOnDisposer is disposed when the reader
    // leaves or the effect's keys change.
    view.keepScreenOn = true
    return KeepScreenOnDisposer(view)
}

/** The audio picker's result: keeps the file with the book. */
fun importPickedAudio(context: Context, viewModel: ReaderViewModel, uri: Uri): Any? =
    viewModel.importSasayakiAudio(context, uri)

// ReaderScreenKtExternalSyntheticLambda10: look-ups nobody asked for.
fun ignoreLookup(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit
/**
 * Like ignoreLookup, this accepts a look-up and drops it.
 */
fun `$r8$lambda$I7M4ybqLNCmMDFhJhaeKpNMyxSY`(text: String, sentence: String, x: Float, y: Float, width: Float, height: Float): Any? = Unit

// ReaderScreenKtExternalSyntheticLambda12: callbacks nobody asked for.
fun ignoreTap(): Any? = Unit
fun ignoreChapterEnd(): Any? = Unit
fun ignoreChapterStart(): Any? = Unit
fun ignorePopupDismissed(): Any? = Unit
/**
 * Same as the ignore functions above: takes nothing and returns Unit.
 */
fun `$r8$lambda$u89QwuBsT_tF7vEnZi7yMLuogWM`(): Any? = Unit

// ReaderScreenKtExternalSyntheticLambda18
fun runOnBack(function: kotlin.jvm.functions.Function0<*>): Any? = function.invoke()
/**
 * Both only invoke the wrapped Function0 and return its result. This lets a () -> Unit from the
 * screen be used where a lambda class instance is expected.
 */
fun runOnPopupDismissed(function: kotlin.jvm.functions.Function0<*>): Any? = function.invoke()

// ReaderScreenKtExternalSyntheticLambda2: the HUD, sheets, menus and dialogs.
private fun MutableState<*>.set(value: Any?): Any? {
    (this as MutableState<Any?>).value = value
    // The star-projected state is cast to MutableState<Any?>, so the write is unchecked. A value
    // of the wrong type is only caught by whoever reads it.
    return Unit
}
/**
 * Anything but true turns into true: null and false become true, and true becomes false.
 */
private fun MutableState<*>.toggle(): Any? = set(value != true)

fun toggleHud(state: MutableState<*>): Any? = state.toggle()
fun openChaptersSheet(state: MutableState<*>): Any? = state.set(ActiveSheet.Chapters)
fun openAppearanceSheet(state: MutableState<*>): Any? = state.set(ActiveSheet.Appearance)
fun openStatisticsSheet(state: MutableState<*>): Any? = state.set(ActiveSheet.Statistics)
fun openSasayakiSheet(state: MutableState<*>): Any? = state.set(ActiveSheet.Sasayaki)
/**
 * null means no sheet, which the screen's when draws as nothing.
 */
fun closeSheet(state: MutableState<*>): Any? = state.set(null)
/**
 * These pairs set a flag state to true or false. What each flag shows depends on the state passed
 * in.
 */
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
fun forwardLookup(
    onLookup: kotlin.jvm.functions.Function6<*, *, *, *, *, *, *>, text: String, sentence: String, x: Float, y: Float, width: Float, height: Float,
): Any? = onLookup.lookup()(text, sentence, x, y, width, height)

// ReaderScreenKtExternalSyntheticLambda32: the sheets' controls.
fun storeSelectedFont(vm: ReaderViewModel, value: String): Any? = vm.update { setSelectedFont(value) }
fun storeVerticalWriting(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setVerticalWriting(value) }
fun storeHideFurigana(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setReaderHideFurigana(value) }
/**
 * Slider values arrive as Float and are rounded to the nearest whole number before storing. For
 * example, 15.6 becomes 16, and so does 15.5, since ties round up.
 */
fun storeFontSize(vm: ReaderViewModel, value: Float): Any? = vm.update { setFontSize(value.roundToInt()) }
fun storeVerticalPadding(vm: ReaderViewModel, value: Float): Any? = vm.update { setVerticalPadding(value.roundToInt()) }
fun storeChapterSwipeDistance(vm: ReaderViewModel, value: Float): Any? = vm.update { setChapterSwipeDistance(value.roundToInt()) }
fun storeContinuousMode(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setContinuousMode(value) }
fun storeSystemLightSepia(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setSystemLightSepia(value) }
fun storeScanLength(vm: ReaderViewModel, value: Float): Any? = vm.update { setScanLength(value.roundToInt()) }
fun storeShowTitle(vm: ReaderViewModel, value: Boolean): Any? = vm.update { setReaderShowTitle(value) }
/**
 * The delay is widened to Double while the rate stays Float, matching what the view model takes.
 */
fun changeSasayakiDelay(vm: ReaderViewModel, value: Float): Any? = vm.setSasayakiDelay(value.toDouble())
fun changeSasayakiRate(vm: ReaderViewModel, value: Float): Any? = vm.setSasayakiRate(value)
fun seekInChapter(vm: ReaderViewModel, value: Float): Any? = vm.seek(value.toDouble())
fun openChapter(vm: ReaderViewModel, value: Int): Any? = vm.goToChapter(value)
/** Saves the reading position when the reader leaves. */
fun saveBookmarkOnLeave(vm: ReaderViewModel, scope: DisposableEffectScope): DisposableEffectResult = BookmarkSaveDisposer(vm)
/**
 * Takes the position already as a Double, unlike the slider-fed setters above.
 */
fun seekSasayakiTo(vm: ReaderViewModel, value: Double): Any? = vm.seekSasayaki(value)

// ReaderScreenKtExternalSyntheticLambda40: the HUD's and sheets' actions.
fun goToNextChapter(vm: ReaderViewModel): Any? = vm.nextChapter()
fun goToPreviousChapter(vm: ReaderViewModel): Any? = vm.previousChapter()
fun goToNextPage(vm: ReaderViewModel): Any? = vm.nextPage()
fun goToPreviousPage(vm: ReaderViewModel): Any? = vm.previousPage()
/**
 * Saves at the view model's currentProgress as read at call time.
 */
fun saveCurrentBookmark(vm: ReaderViewModel): Any? = vm.saveBookmark(vm.currentProgress)
/**
 * Clearing the selection only queues a command. The page acts on it once the screen's collector
 * runs it.
 */
fun clearWebSelection(vm: ReaderViewModel): Any? = vm.bridge.send(WebViewCommand.ClearSelection)
fun startReadingStatistics(vm: ReaderViewModel): Any? = vm.startStatistics()
fun stopReadingStatistics(vm: ReaderViewModel): Any? = vm.stopStatistics()
fun toggleSasayakiPlay(vm: ReaderViewModel): Any? = vm.toggleSasayakiPlayback()
/**
 * Steps 10 back or forward from lastPosition, counting from 0.0 when there is no audio state. For
 * example, 42.5 gives 32.5 or 52.5.
 */
fun rewindSasayaki(vm: ReaderViewModel): Any? = vm.seekSasayaki((vm.sasayaki.value?.lastPosition ?: 0.0) - 10)
fun forwardSasayaki(vm: ReaderViewModel): Any? = vm.seekSasayaki((vm.sasayaki.value?.lastPosition ?: 0.0) + 10)
fun resetReadingStatistics(vm: ReaderViewModel): Any? = vm.resetStatistics()
fun notifyPageTurned(vm: ReaderViewModel): Any? = vm.onPageTurned()
fun closeReader(vm: ReaderViewModel): Any? = vm.close()

// ReaderScreenLambda8: callbacks nobody asked for.
fun ignoreHudChange(value: Boolean): Any? = Unit
/**
 * These are do-nothing defaults for the screen's one-argument callbacks, and each returns Unit.
 */
fun ignoreError(value: String): Any? = Unit
fun `$r8$lambda$mygMe_pSHNz8tmvymxCbJNzALnU`(value: String): Any? = Unit
fun ignoreViewModelReady(value: ReaderViewModel): Any? = Unit
fun ignoreChapterChange(value: Int): Any? = Unit
fun `$r8$lambda$h0B4YYu71xMp5a_M_u4PM73jhy4`(value: Int): Any? = Unit
fun `$r8$lambda$q7VDOeu8eQDrSEKDe9J4TaXWZIo`(value: Int): Any? = Unit
fun `$r8$lambda$QH4z__3GM2usjLgSEmbOGvqSvrs`(value: Int): Any? = Unit
fun `$r8$lambda$keUvCJjyuKG0ZasMXjETWkd7sl0`(value: String): Any? = Unit
fun `$r8$lambda$M3WlUxEfmnaW9UOTFViUcYzs1Xc`(value: Int): Any? = Unit
fun `$r8$lambda$kIBsIsXrnJV2oWxH3ZH87nFvfL8`(value: String): Any? = Unit
fun `$r8$lambda$wjZm6x_dP6fRCkY4fkiRflEuv50`(value: String): Any? = Unit

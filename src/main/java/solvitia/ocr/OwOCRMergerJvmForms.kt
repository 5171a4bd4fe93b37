/*
 * Exposes Compose and app helpers to Java callers as plain static methods of OwOCRMergerJvmForms,
 * adapting types that Java cannot use directly. Colours cross as Long values: trackColor packs a
 * Color's bits into a Long, and drawTrackStop turns them back. Untyped parameters such as offset
 * are cast on entry. The file-level suppression lets these functions reach members that are
 * otherwise not visible from here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("OwOCRMergerJvmForms")

package solvitia.ocr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import eu.kanade.presentation.components.AppBarJvmForms
import eu.kanade.presentation.more.settings.widget.TrailingWidgetBuffer
import tachiyomi.presentation.core.components.material.Padding

/*
 * Library members that OwOCRMergerExternalSyntheticLambda10 (Java) calls and Java cannot name (inline-class
 * mangled or internal), as plain static calls.
 */

/** The slider's track colour, packed as a long. */
fun trackColor(colors: SliderColors, enabled: Boolean, active: Boolean): Long = colors.trackColor(enabled, active).value.toLong()

/** The slider track's stop dot at [offset] (an [Offset]): a circle as wide as the stop indicator. */
fun drawTrackStop(drawScope: DrawScope, color: Long, offset: Any) = with(drawScope) {
    // The radius is converted to pixels with the density of the draw scope; an offset that is not
    // an Offset throws ClassCastException.
    drawCircle(Color(color.toULong()), SliderDefaults.TrackStopIndicatorSize.toPx() / 2f, offset as Offset)
}

/**
 * Creates a new Padding on each call and uses its small value as the gap between children.
 */
fun spacedBySmall(): Arrangement.Horizontal = Arrangement.spacedBy(Padding().small)

/** Keeps a trailing widget [TrailingWidgetBuffer] away from the content before it. */
fun trailingWidgetPadding(modifier: Modifier) = modifier.padding(start = TrailingWidgetBuffer)

/** `Text(text, modifier, overflow, maxLines, style)` in the compiled call form; the other arguments keep their defaults. */
fun Text_Nvy7gAk(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
    letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
    maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle, composer: Composer, changed: Int, changed1: Int, default: Int,
) = AppBarJvmForms.Text_Nvy7gAk(
    text, modifier, color, fontSize, fontStyle, null, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, overflow,
    softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default,
)

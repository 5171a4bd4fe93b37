/*
 * Rebuilds helpers that the Compose text library and the rich-text editor keep to themselves, so
 * that state holding a TextRange or a TextMotion.Linearity can be saved and restored, and rich
 * spans can be turned into HTML. The suppression at the top lets the file refer to members the
 * libraries declare internal. The HTML step is looked up by reflection on each call, by its name
 * and parameter types, so a renamed method fails at run time with NoSuchMethodException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package solvitia.ocr

import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextMotion

/** The text library keeps these savers private: a range as its start and end, a linearity as its value. */
internal val TextRangeSaver = Saver<TextRange, Any>({ arrayListOf(it.start, it.end) }, { (it as List<*>).let { l -> TextRange(l[0] as Int, l[1] as Int) } })

/**
 * Restoring matches the saved value against the three known linearities. The call to first throws
 * NoSuchElementException for any other value.
 */
internal val TextMotionLinearitySaver = Saver<TextMotion.Linearity, Any>(
    { it.value },
    { v -> with(TextMotion.Linearity) { listOf(Linear, FontHinting, None).first { it.value == v } } },
)

/** The rich editor's own span-to-HTML step, which it keeps private. */
internal fun com.mohamedrejeb.richeditor.parser.html.RichTextStateHtmlParser.decodeRichSpanToHtml(
    richSpan: com.mohamedrejeb.richeditor.model.RichSpan, parentFormattingTags: List<String>,
): String = javaClass.getDeclaredMethod("decodeRichSpanToHtml", com.mohamedrejeb.richeditor.model.RichSpan::class.java, List::class.java)
    .apply { isAccessible = true }.invoke(this, richSpan, parentFormattingTags) as String

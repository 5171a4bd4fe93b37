/*
 * Holds two Int arguments whose meaning depends on classId and uses them for OCR progress,
 * text-field editing or list reordering. For OCR tasks the arguments are a zero-based page index
 * and a total. For a TextFieldBuffer they are either surrounding-text lengths in code points or
 * composition bounds. For a list they are the target index and the source index. The private
 * helpers adapt the buffer's API to the calls below, and each branch fails with ClassCastException
 * when p1 has another type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.ocr

import androidx.compose.foundation.internal.throwIllegalArgumentException
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.imeDelete
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

// The foundation in use keeps the selection in chars private, sets a composition as (start, end, annotations) and clears it with commitComposition().
private fun TextFieldBuffer.setComposition(annotations: List<AnnotatedString.Range<AnnotatedString.Annotation>>?, start: Int, end: Int) = setComposition(start, end, annotations)
/**
 * This is the current selection in UTF-16 units, and the delete branch reads it again after its
 * first change.
 */
private val TextFieldBuffer.selectionInChars get() = selection
/**
 * A null range ends any composition instead of setting an empty one.
 */
private fun TextFieldBuffer.setComposition(range: TextRange?) = if (range == null) commitComposition() else setComposition(range.start, range.end)

internal class OcrManagerLambda3(val lengthBeforeCursor: Int, val lengthAfterCursor: Int, val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val task = p1 as OcrTask
                // Progress is one-based, so index 0 of 5 pages gives progress 1 and total 5;
                // branches 3 to 6 do the same.
                task.copy(status = OcrQueueStatus.PROCESSING, progress = (lengthBeforeCursor + 1), total = lengthAfterCursor)
            }
            1 -> {
                val t = p1 as TextFieldBuffer
                // Negative lengths are rejected before anything is read or deleted.
                if (lengthBeforeCursor < 0 || lengthAfterCursor < 0) {
                    throwIllegalArgumentException("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + lengthBeforeCursor + " and " + lengthAfterCursor + " respectively.")
                }
                var codeUnitsBeforeCursor = 0
                var codeUnitsAfterCursor = 0
                // Count code units before the cursor, treating surrogate pairs as one code point
                for (k in 0 until lengthBeforeCursor) {
                    val next = codeUnitsBeforeCursor + 1
                    val selectionStart = t.selectionInChars.start
                    // When the text before the cursor runs out, the count is clamped to the cursor
                    // offset, so cursor 1 with length 3 deletes one unit.
                    if (selectionStart <= next) {
                        codeUnitsBeforeCursor = selectionStart
                        break
                    }
                    // With x, y and a two-unit emoji before cursor 4, one code point reads indices
                    // 2 and 3, finds a surrogate pair and counts 2.
                    val high = t.charAt(selectionStart - next - 1)
                    val low = t.charAt(t.selectionInChars.start - next)
                    codeUnitsBeforeCursor = if (Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) codeUnitsBeforeCursor + 2 else next
                }
                // Count code units after the cursor, treating surrogate pairs as one code point
                for (k in 0 until lengthAfterCursor) {
                    val next = codeUnitsAfterCursor + 1
                    // When the text after the selection runs out, the count becomes every unit
                    // after the selection end.
                    if (t.selectionInChars.end + next >= t.length) {
                        codeUnitsAfterCursor = t.length - t.selectionInChars.end
                        break
                    }
                    val high = t.charAt(t.selectionInChars.end + next - 1)
                    val low = t.charAt(t.selectionInChars.end + next)
                    codeUnitsAfterCursor = if (Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) codeUnitsAfterCursor + 2 else next
                }
                val selectionEnd = t.selectionInChars.end
                // Deleting after the selection first leaves the offsets before it unchanged, so
                // the earlier range is still correct when it is computed from the start read
                // again.
                t.imeDelete(selectionEnd, codeUnitsAfterCursor + selectionEnd)
                val selectionStart = t.selectionInChars.start
                t.imeDelete(selectionStart - codeUnitsBeforeCursor, selectionStart)
                Unit
            }
            2 -> {
                val t = p1 as TextFieldBuffer
                if (t.composition != null) t.setComposition(null)
                // Any old composition is cleared first. Both bounds are clamped to 0..length,
                // equal bounds set no composition and reversed bounds are swapped, so (12, 3) on
                // length 8 gives 3..8.
                var coercedStart = lengthBeforeCursor.coerceIn(0, t.length)
                var coercedEnd = lengthAfterCursor.coerceIn(0, t.length)
                if (coercedStart != coercedEnd) if (coercedStart < coercedEnd) t.setComposition(null, coercedStart, coercedEnd) else t.setComposition(null, coercedEnd, coercedStart)
                Unit
            }
            3 -> (p1 as OcrTask).copy(status = OcrQueueStatus.PROCESSING, progress = (lengthBeforeCursor + 1), total = lengthAfterCursor)
            4 -> (p1 as OcrTask).copy(status = OcrQueueStatus.PROCESSING, progress = (lengthBeforeCursor + 1), total = lengthAfterCursor)
            5 -> (p1 as OcrTask).copy(status = OcrQueueStatus.PROCESSING, progress = (lengthBeforeCursor + 1), total = lengthAfterCursor)
            6 -> (p1 as OcrTask).copy(status = OcrQueueStatus.PROCESSING, progress = (lengthBeforeCursor + 1), total = lengthAfterCursor)
            else -> {
                val list = p1 as List<*>
                val items = list.toMutableList()
                val toIndex = lengthBeforeCursor
                // This moves the item at index lengthAfterCursor to index lengthBeforeCursor in a
                // copy of the list, so [a,b,c,d] with 1 and 3 gives [a,d,b,c], and p1 is left
                // unchanged.
                items.add(toIndex, items.removeAt(lengthAfterCursor))
                items.toList()
            }
        }
    }
}

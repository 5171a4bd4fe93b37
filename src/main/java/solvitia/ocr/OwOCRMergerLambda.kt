/*
 * Maps an integer selector to one of many two-argument behaviours behind a single Function2. One
 * class can therefore act as an OCR result comparison, Compose state savers, composable content,
 * intrinsic-size queries, a license parser, a chapter bookmark update or a rich-text-to-HTML
 * saver. The selector is fixed at construction. Each invoke call branches on it, casts both
 * untyped arguments to the types that branch expects and returns that branch's result. Callers
 * must pass arguments that match the selector, or the cast fails with ClassCastException, and any
 * selector outside 0 to 28 falls through to the update icon branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package solvitia.ocr

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GetApp
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.text.AnnotatedStringSaver
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.save
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.IntSize
import com.dorrotix.chimareader.mainActivityContent6
import com.dorrotix.chimareader.mainActivityContent7
import com.dorrotix.chimareader.ui.library.bookshelfContent10
import com.dorrotix.chimareader.ui.library.bookshelfContent11
import com.dorrotix.chimareader.ui.library.bookshelfContent12
import com.dorrotix.chimareader.ui.library.bookshelfContent13
import com.dorrotix.chimareader.ui.library.bookshelfContent14
import com.dorrotix.chimareader.ui.library.bookshelfContent15
import com.dorrotix.chimareader.ui.library.bookshelfContent16
import com.dorrotix.chimareader.ui.library.bookshelfContent8
import com.dorrotix.chimareader.ui.library.bookshelfContent9
import com.mikepenz.aboutlibraries.entity.License
import com.mohamedrejeb.richeditor.model.RichTextState
import com.mohamedrejeb.richeditor.paragraph.type.ConfigurableListLevel
import com.mohamedrejeb.richeditor.paragraph.type.OrderedList
import com.mohamedrejeb.richeditor.paragraph.type.UnorderedList
import com.mohamedrejeb.richeditor.parser.html.RichTextStateHtmlParser
import exh.util.decodeCssStyleMap
import exh.util.decodeTextUnitToCss
import org.json.JSONObject
import tachiyomi.domain.chapter.model.Chapter
import tachiyomi.domain.chapter.model.ChapterUpdate
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * classId is read on every call and never changes, so one instance always performs the same
 * behaviour; the return type is Any? because the branches yield values as different as Unit,
 * lists, a License and a ChapterUpdate.
 */
public class OwOCRMergerLambda(private val classId: Int) : Function2<Any?, Any?, Any?> {

    // Composable cases are invoked with the caller's composer and change flags
    override fun invoke(first: Any?, second: Any?): Any? =
      when (classId) {
        0 -> {
          // The result is whatever compareOcrResults returns for the two results, passed in the
          // same order they arrive.
          val res = { left: OcrResult, right: OcrResult -> OwOCRMerger.compareOcrResults(left, right) }
          res(first as OcrResult, second as OcrResult)
        }
        1 -> {
          // A LineBreak is saved as just its mask, the single value it is packed into.
          val res: SaveableHolder<*>.(LineBreak) -> Any = {
            it.mask
          }
          res(first as SaveableHolder<*>, second as LineBreak)
        }
        2 -> {
          // TextMotion is saved as a two-element list in fixed order, first the linearity saved
          // through TextMotionLinearitySaver with the same holder and then the subpixel flag, so a
          // restorer must read the elements in that order.
          val res: SaveableHolder<*>.(TextMotion) -> Any = {
            arrayListOf(
              save(it.linearity, TextMotionLinearitySaver, this),
              it.subpixelTextPositioning,
            )
          }
          res(first as SaveableHolder<*>, second as TextMotion)
        }
        3 -> {
          // Linearity is saved as its raw value.
          val res: SaveableHolder<*>.(TextMotion.Linearity) -> Any? = {
            it.value
          }
          res(first as SaveableHolder<*>, second as TextMotion.Linearity)
        }
        4 -> {
          // TextFieldValue becomes a list of the saved annotated string followed by the saved
          // selection; the composition range is not included.
          val res: SaveableHolder<*>.(TextFieldValue) -> Any = {
            arrayListOf(
              save(it.annotatedString, AnnotatedStringSaver, this),
              save(it.selection, TextRangeSaver, this),
            )
          }
          res(first as SaveableHolder<*>, second as TextFieldValue)
        }
        5 -> {
          val res: @Composable () -> Unit = {
            androidx.compose.material.Text(
              text = "",
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
        6 -> {
          // Branches 6 through 16 forward the composer and change flags unchanged to a content
          // function and return its result.
          val res = mainActivityContent6(
			first as Composer,
			second as Int,
		)
          res
        }
        7 -> {
          val res = mainActivityContent7(
			first as Composer,
			second as Int,
		)
          res
        }
        8 -> {
          val res = bookshelfContent8(
			first as Composer,
			second as Int,
		)
          res
        }
        9 -> {
          val res = bookshelfContent9(
			first as Composer,
			second as Int,
		)
          res
        }
        10 -> {
          val res = bookshelfContent10(
			first as Composer,
			second as Int,
		)
          res
        }
        11 -> {
          val res = bookshelfContent11(
			first as Composer,
			second as Int,
		)
          res
        }
        12 -> {
          val res = bookshelfContent12(
			first as Composer,
			second as Int,
		)
          res
        }
        13 -> {
          val res = bookshelfContent13(
			first as Composer,
			second as Int,
		)
          res
        }
        14 -> {
          val res = bookshelfContent14(
			first as Composer,
			second as Int,
		)
          res
        }
        15 -> {
          val res = bookshelfContent15(
			first as Composer,
			second as Int,
		)
          res
        }
        16 -> {
          val res = bookshelfContent16(
			first as Composer,
			second as Int,
		)
          res
        }
        17 -> {
          val res: (Canvas, IntSize) -> Unit = { _, _ ->
          }
          res(first as Canvas, second as IntSize)
        }
        18 -> {
          val res: (JSONObject, String) -> License = { obj, key ->
            License(
              obj.getString("name"),
              obj.optString("url"),
              obj.optString("year"),
              obj.optString("spdxId"),
              obj.optString("content"),
              key,
            )
          }
          res(first as JSONObject, second as String)
        }
        19 -> {
          // Serialises the rich text to HTML and returns a three-element list of the HTML, the
          // selection start and the selection end as strings; the holder argument is ignored.
          val res: (SaveableHolder<*>, RichTextState) -> List<String> = { _, richTextState ->
            val html = with(richTextState) {
                    val stringBuilder = StringBuilder()
                    // A stack of the list tags currently open, innermost last, so nested lists can
                    // be closed in reverse order.
                    val openTags = mutableListOf<String>()
                    // lastType and lastLevel describe the previous paragraph and decide whether
                    // list tags close or open; lastType is null before the first paragraph, which
                    // counts as not being a list.
                    var lastType: String? = null
                    var lastLevel = 0
                    // Lets a trailing empty paragraph that follows another empty one skip its
                    // <br>.
                    var lastParagraphEmpty = false
        
                    // Example: an unordered item a at level 1, one b at level 2 and then a plain
                    // paragraph c give <ul><li>a</li><ul><li>b</li></ul></ul><p>c</p>. The rise in
                    // level opens a second <ul> without closing the first, and the switch to a
                    // plain paragraph closes every open list in reverse.
                    richParagraphList.forEachIndexed { index, richParagraph ->
                        val type = richParagraph.type
                        val isEmpty = richParagraph.isEmpty()
                        val parsedTag = when (type) {
                            is UnorderedList -> "ul"
                            is OrderedList -> "ol"
                            else -> "p"
                        }
                        // Non-list paragraphs count as level 0.
                        val parsedLevel = (type as? ConfigurableListLevel)?.level ?: 0
                        val isList = parsedTag in listOf("ol", "ul")
                        val wasList = lastType in listOf("ol", "ul")
        
                        // close tags
                        if (!isList && wasList) {
                            for (i in openTags.indices.reversed()) {
                                stringBuilder.append("</${openTags[i]}>")
                            }
                            openTags.clear()
                        } else if (wasList && parsedLevel <= lastLevel &&
                            (lastType != parsedTag || parsedLevel != lastLevel)
                        ) {
                            // Switching to another list type, or to a shallower level, closes the
                            // innermost list; consecutive items of the same type and level close
                            // nothing and share one list element.
                            stringBuilder.append("</$lastType>")
                            openTags.removeLastOrNull()
                            if (parsedLevel < lastLevel) {
                                // Dropping more than one level closes extra tags: going from level
                                // 3 to level 1 closes one tag above and one here, because this
                                // loop runs lastLevel - parsedLevel - 1 times.
                                for (i in 1 until (lastLevel - parsedLevel)) {
                                    openTags.removeLastOrNull()?.let { tag -> stringBuilder.append("</$tag>") }
                                }
                            }
                        }
        
                        // open tags
                        if (isList &&
                            (!wasList || parsedTag != openTags.lastOrNull() || parsedLevel >= lastLevel) &&
                            (!wasList || parsedLevel != lastLevel || parsedTag != lastType)
                        ) {
                            // A list tag opens when no list came before or when the type or level
                            // changed; the same type at the same level, or a return to a shallower
                            // level whose tag is already on top of the stack, reuses the open
                            // list.
                            stringBuilder.append("<$parsedTag>")
                            openTags.add(parsedTag)
                        }

                        // An empty paragraph is still written as an element when it starts a new
                        // list type, so that list gets an item; other empty paragraphs become
                        // <br>.
                        if (!isEmpty || (isList && lastType != parsedTag)) {
                            val tagName = if (parsedTag == "ol" || parsedTag == "ul") "li" else "p"

                            // paragraph style as css
                            val paragraphStyle = richParagraph.paragraphStyle
                            // Insertion order is kept, so the properties always appear as
                            // text-align, direction, line-height, text-indent, each one only when
                            // it has a value.
                            val cssStyleMap = LinkedHashMap<String, String>()
                            val textDirection = paragraphStyle.textDirection
                            val textAlign = when (paragraphStyle.textAlign) {
                                TextAlign.Left -> "left"
                                TextAlign.Center -> "center"
                                TextAlign.Right -> "right"
                                TextAlign.Justify -> "justify"
                                // Start and End are resolved against the paragraph direction:
                                // Start is right only under Rtl and End is left only under Rtl, so
                                // with an unset direction Start maps to left and End to right.
                                TextAlign.Start -> if (textDirection == TextDirection.Rtl) "right" else "left"
                                TextAlign.End -> if (textDirection != TextDirection.Rtl) "right" else "left"
                                else -> null
                            }
                            textAlign?.let { cssStyleMap["text-align"] = it }
                            val direction = when (textDirection) {
                                TextDirection.Ltr -> "ltr"
                                TextDirection.Rtl -> "rtl"
                                else -> null
                            }
                            direction?.let { cssStyleMap["direction"] = it }
                            // A null from decodeTextUnitToCss leaves the property out.
                            decodeTextUnitToCss(paragraphStyle.lineHeight)?.let { cssStyleMap["line-height"] = it }
                            decodeTextUnitToCss(paragraphStyle.textIndent?.firstLine)?.let { cssStyleMap["text-indent"] = it }
                            val cssStyle = decodeCssStyleMap(cssStyleMap)

                            stringBuilder.append("<$tagName")
                            // When the encoded CSS is blank, the style attribute is omitted,
                            // giving a bare <p> or <li>.
                            if (cssStyle.isNotBlank()) {
                                stringBuilder.append(" style=\"$cssStyle\"")
                            }
                            stringBuilder.append(">")
                            // The HTML of each span is appended in child order inside the element.
                            richParagraph.children.forEach { child ->
                                stringBuilder.append(RichTextStateHtmlParser.decodeRichSpanToHtml(child, emptyList()))
                            }
                            stringBuilder.append("</$tagName>")
                        } else if (!(lastParagraphEmpty && index == richParagraphList.lastIndex)) {
                            // Adds <br> for empty paragraph
                            stringBuilder.append("<br>")
                        }

                        // Updated after output, including for empty paragraphs, so the next
                        // paragraph compares against this one.
                        lastType = parsedTag
                        lastLevel = parsedLevel
                        lastParagraphEmpty = isEmpty
                    }
        
                    // Close open tags at end
                    for (i in openTags.indices.reversed()) {
                        // Lists still open after the last paragraph are closed innermost first.
                        stringBuilder.append("</${openTags[i]}>")
                    }
                    openTags.clear()

                    stringBuilder.toString()
                }

            listOf(
              html,
              richTextState.textFieldValue.selection.start.toString(),
              richTextState.textFieldValue.selection.end.toString(),
            )
          }
          res(first as SaveableHolder<*>, second as RichTextState)
        }
        20 -> {
          // In the intrinsic-size branches, the Int is the constraint on the other axis, a height
          // for width queries and a width for height queries, and it goes straight to the
          // Measurable.
          val res: (Measurable, Int) -> Int = { measurable, height ->
            measurable.maxIntrinsicWidth(height)
          }
          res(first as Measurable, second as Int)
        }
        21 -> {
          val res: (Measurable, Int) -> Int = { measurable, width ->
            measurable.maxIntrinsicHeight(width)
          }
          res(first as Measurable, second as Int)
        }
        22 -> {
          val res: (Measurable, Int) -> Int = { measurable, height ->
            measurable.minIntrinsicWidth(height)
          }
          res(first as Measurable, second as Int)
        }
        23 -> {
          val res: (Measurable, Int) -> Int = { measurable, width ->
            measurable.minIntrinsicHeight(width)
          }
          res(first as Measurable, second as Int)
        }
        24 -> {
          // lastModifiedAt is null when bookmarking and 0 when removing a bookmark: takeIf on the
          // enclosing instance yields that instance only when bookmark is false, and let then
          // replaces it with 0L.
          val res: (Chapter, Boolean) -> ChapterUpdate = { chapter, bookmark ->
            tachiyomi.domain.chapter.model.ChapterUpdate(
			  id = chapter.id,
			  bookmark = bookmark,
			  lastModifiedAt = takeIf { !bookmark }?.let { 0L },
			)
          }
          res(first as Chapter, second as Boolean)
        }
        25 -> {
          // Branches 25 to 28 and the fallback draw an icon or a text with a localized string;
          // only this settings icon sets an explicit tint.
          val res: @Composable () -> Unit = {
            Icon(
              imageVector = Icons.Outlined.Settings,
              contentDescription = stringResource(MR.strings.label_settings),
              tint = MaterialTheme.colorScheme.onSurface,
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
        26 -> {
          val res: @Composable () -> Unit = {
            Text(
              text = stringResource(MR.strings.ext_nsfw_warning),
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
        27 -> {
          val res: @Composable () -> Unit = {
            Icon(
              imageVector = Icons.Outlined.Refresh,
              contentDescription = stringResource(MR.strings.action_retry),
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
        28 -> {
          val res: @Composable () -> Unit = {
            Icon(
              imageVector = Icons.Outlined.Settings,
              contentDescription = stringResource(MR.strings.action_settings),
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
        else -> {
          val res: @Composable () -> Unit = {
            Icon(
              imageVector = Icons.Outlined.GetApp,
              contentDescription = stringResource(MR.strings.ext_update),
            )
          }
          (res as (Composer, Int) -> Unit)(first as Composer, second as Int)
        }
      }
  }

/*
 * Gives list-item prefixes. The type, bullet, index and depth are ignored, so every nesting level
 * looks the same.
 */
package eu.kanade.presentation.components

import com.mikepenz.markdown.model.BulletHandler
import org.intellij.markdown.IElementType

/** The default list markers of the markdown CompositionLocals: [classId] 0 bullets, 1 numbers. */
class MarkdownListMarkers(private val classId: Int) : BulletHandler {
    /**
     * Every classId other than 0 gives numbers: listNumber 3 gives "3. ".
     */
    override fun transform(type: IElementType, bullet: CharSequence?, index: Int, listNumber: Int, depth: Int): String =
        if (classId == 0) "• " else "$listNumber. "
}

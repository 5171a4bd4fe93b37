/*
 * Lets the markdown renderer hand each node here first. A true result means the auto link was
 * written into the builder; false means the node was not handled.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

/**
 * The markdown annotator of a rendered note (id 2): an auto link is written in [linkStyle] when [styleLinks] is set;
 * everything else is left to the renderer's default.
 */
class AutoLinkAnnotator(private val styleLinks: Boolean, private val linkStyle: SpanStyle, private val id: Int) :
    (AnnotatedString.Builder, String, ASTNode) -> Boolean {
    override fun invoke(builder: AnnotatedString.Builder, content: String, node: ASTNode): Boolean {
        if (!styleLinks || node.type != MarkdownElementTypes.AUTOLINK) return false
        // Only angle brackets at either end are trimmed, so "<abc>" appends "abc", while brackets
        // inside the text stay.
        builder.withStyle(linkStyle) { append(node.getTextInNode(content).toString().trim('<', '>')) }
        return true
    }
}

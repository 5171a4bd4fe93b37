/*
 * Renders a manga's notes as markdown and gives the link style the notes use. Both functions take
 * the caller's composer and run their body through composeIn. MarkdownLinkStyle wraps a SpanStyle
 * built from the current theme, so the link colour follows the theme in use.
 */
package eu.kanade.presentation.manga.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.model.MarkdownAnnotator
import eu.kanade.presentation.browse.composeIn as compose

/** The style a rendered note's links take. */
class MarkdownLinkStyle(@JvmField val spanStyle: SpanStyle)

/** Links in the theme's primary colour, underlined. */
fun getMarkdownLinkStyle(composer: Composer) = compose(composer) {
    /**
     * The span uses the primary colour of the theme in effect at this composition, with an
     * underline.
     */
    MarkdownLinkStyle(SpanStyle(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline))
}

/** Renders [content] as markdown through [annotator]. */
@Suppress("UNUSED_PARAMETER")
fun MarkdownRender(
    content: String, modifier: Modifier?, flavour: Any?, annotator: MarkdownAnnotator?, selectable: Boolean,
    composer: Composer, changed: Int, default: Int,
) = compose(composer) {
    // With no annotator the library's default annotation applies. With one, it handles the
    // annotation.
    if (annotator == null) Markdown(content, modifier = modifier ?: Modifier) else Markdown(content, modifier = modifier ?: Modifier, annotator = annotator)
}

package coil3.disk

/** The markdown library's extended spans without any span. */
internal fun DefaultMarkdownExtendedSpans() = com.mikepenz.markdown.model.DefaultMarkdownExtendedSpans(null)

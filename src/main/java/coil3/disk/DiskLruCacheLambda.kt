package coil3.disk

/** R8 name of a mapping lambda merged into MainActivityExternalSyntheticLambda5. */
typealias `DiskLruCache$$ExternalSyntheticLambda0` = (Any?) -> Any?

/** The markdown library's extended spans without any span. */
internal fun DefaultMarkdownExtendedSpans() = com.mikepenz.markdown.model.DefaultMarkdownExtendedSpans(null)

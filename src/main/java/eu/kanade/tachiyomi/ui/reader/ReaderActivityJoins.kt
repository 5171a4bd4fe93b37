package eu.kanade.tachiyomi.ui.reader

/** Posts the popup's close; the same body as [ReaderActivityLambda18]. */
typealias ReaderActivityRunnable = ReaderActivityLambda18

/** The dialog buttons' label; the same body as [ReaderActivityTextButton]. */
internal typealias ReaderActivityLambda43 = ReaderActivityTextButton

package eu.kanade.tachiyomi.ui.reader.viewer

/** A look-up tab by its [title], as the popup's entry view names the dictionary's TabInfo label and active flag. */
fun TabInfo(title: String, isActive: Boolean) = eu.kanade.tachiyomi.ui.dictionary.TabInfo(title, isActive)

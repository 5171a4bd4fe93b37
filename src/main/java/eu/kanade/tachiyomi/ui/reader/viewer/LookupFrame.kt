package eu.kanade.tachiyomi.ui.reader.viewer

import solvitia.DictionaryStyle
import solvitia.LookupResult

/** One look-up on the popup's stack, with the expressions of its results that are in Anki already. */
data class LookupFrame(
    val id: String,
    val query: String,
    val results: List<LookupResult>,
    val styles: List<DictionaryStyle>,
    val mediaDataUris: Map<String, String>,
    val existingExpressions: Set<String>,
) {
    /** This frame with the media of its entries replaced, under the name the media loader uses. */
    fun copy(mediaMap: Map<String, String>) = copy(mediaDataUris = mediaMap)
}

/*
 * Describes the reading order stored in a book's spine file. SpineItemType classifies each item by
 * media type, SpineItem is one resolved entry, and EpubSpine is the ordered list with its page
 * direction.
 */
package com.dorrotix.chimareader.data.epub

import kotlinx.serialization.Serializable

/** What a spine item holds, from its manifest media type. */
@Serializable
enum class SpineItemType {
    XHTML, IMAGE, OTHER;

    companion object {
        fun fromMediaType(mediaType: String): SpineItemType = when {
            // Any type containing html counts, such as application/xhtml+xml and text/html; only
            // XHTML items get character counts on import.
            mediaType.contains("html") -> XHTML
            mediaType.startsWith("image/") -> IMAGE
            else -> OTHER
        }
    }
}

/** One entry of the reading order; [href] is relative to the book's content folder. */
@Serializable
data class SpineItem(
    val idref: String,
    val href: String,
    val mediaType: String,
    val type: SpineItemType,
    val linear: Boolean = true,
)

/** The book's reading order, as parsed from the OPF package document. */
@Serializable
data class EpubSpine(
    val items: List<SpineItem>,
    val pageProgressionDirection: PageProgressionDirection = PageProgressionDirection.DEFAULT,
)

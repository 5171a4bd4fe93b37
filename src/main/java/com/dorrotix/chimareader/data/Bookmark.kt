/*
 * Serializable reading position; lastModified defaults to null, so JSON lacking that key still
 * decodes.
 */
package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

@Serializable
data class Bookmark(
    val chapterIndex: Int,
    val progress: Double,
    val characterCount: Int,
    val lastModified: Long? = null,
)

package com.dorrotix.chimareader.data

import kotlinx.serialization.Serializable

/**
 * Stored as metadata.json in the book's folder. A ghost entry has its metadata but not its EPUB
 * contents, and asks for the file again when opened.
 */
@Serializable
data class BookMetadata(
    val id: String,
    val title: String,
    val folder: String? = null,
    val isGhost: Boolean = false,
    val lastAccess: Long = 0L,
)

/*
 * Reads an unpacked book's spine and character counts from its folder and pairs them with the base
 * URL the web view loads chapters from. ReaderLoadState tracks that load for the screen.
 */
package com.dorrotix.chimareader.ui.reader

import android.content.Context
import android.net.Uri
import com.dorrotix.chimareader.data.BookInfo
import com.dorrotix.chimareader.data.BookMetadata
import com.dorrotix.chimareader.data.BookStorage
import com.dorrotix.chimareader.data.FileNames
import com.dorrotix.chimareader.data.epub.EpubSpine
import java.io.File

/** An opened book: its folder, its reading order and its character counts. */
data class ReaderDocument(val bookDir: File, val book: BookMetadata, val spine: EpubSpine, val bookInfo: BookInfo?)

/**
 * Opens a book's folder for the reader. [document] is null when the folder holds no unpacked
 * EPUB; [rootUrl] is the URL the chapters' hrefs are relative to.
 */
class ReaderLoaderViewModel(context: Context, book: BookMetadata) {
    /**
     * When folder is null, the folder name falls back to the book's id.
     */
    private val bookDir = BookStorage.getBookDirectory(context, book.folder ?: book.id)

    /**
     * No content, a null from readJson or an empty item list all give null. A missing bookinfo
     * still yields a document, with bookInfo null.
     */
    val document: ReaderDocument? = if (!BookStorage.hasContent(bookDir)) null else
        BookStorage.readJson<EpubSpine>(bookDir, FileNames.spine)
            ?.takeIf { it.items.isNotEmpty() }
            ?.let { ReaderDocument(bookDir, book, it, BookStorage.readJson<BookInfo>(bookDir, FileNames.bookinfo)) }

    /**
     * The trailing slash makes relative hrefs resolve inside the content directory. Without it,
     * URL resolution would drop the directory's last segment.
     */
    val rootUrl: String? = document?.let { Uri.fromFile(BookStorage.getContentDirectory(bookDir)).toString() + "/" }
}

/** Where opening a book stands. */
sealed interface ReaderLoadState {
    data object Loading : ReaderLoadState
    data class Ready(val viewModel: ReaderViewModel) : ReaderLoadState
    data class Error(val message: String) : ReaderLoadState
}

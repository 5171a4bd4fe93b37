/*
 * Turns a per-book content type function into the index-based form, reading the book through
 * books.get.
 */
package com.dorrotix.chimareader.ui.library

import com.dorrotix.chimareader.data.BookMetadata

public class ItemsContentTypeLambda(
  private val contentType: (BookMetadata) -> Any?,
  private val books: List<BookMetadata>,
) : Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? =
      contentType.invoke(books.get(index))
}

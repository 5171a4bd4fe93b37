/*
 * Turns a per-book key function into an index-based one; an index outside books throws.
 */
package com.dorrotix.chimareader.ui.library

import com.dorrotix.chimareader.data.BookMetadata

public class ItemsKeyLambda(
  private val key: (BookMetadata) -> Any,
  private val books: List<BookMetadata>,
) : Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any = key.invoke(books.get(index))
}

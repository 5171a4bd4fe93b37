/*
 * Turns a per-book span function into the index-based form the grid's span callback takes. It
 * passes the grid's span scope through, so the function can still read that scope.
 */
package com.dorrotix.chimareader.ui.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.dorrotix.chimareader.data.BookMetadata

public class ItemsSpanLambda(
  private val span: LazyGridItemSpanScope.(BookMetadata) -> GridItemSpan,
  private val books: List<BookMetadata>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
      span.invoke(scope, books.get(index))
}

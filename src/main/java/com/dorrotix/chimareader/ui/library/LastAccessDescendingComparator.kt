/*
 * Puts books with the latest lastAccess first: for 9 and 5, compareValues(9, 5) is positive.
 */
package com.dorrotix.chimareader.ui.library

import com.dorrotix.chimareader.data.BookMetadata

import kotlin.comparisons.compareValues

public class LastAccessDescendingComparator : Comparator<BookMetadata> {
  public override fun compare(a: BookMetadata, b: BookMetadata): Int = compareValues(
      b.lastAccess,
      a.lastAccess,
  )
}

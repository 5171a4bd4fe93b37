/*
 * Gives every grid item a null content type, the same for all.
 */
package com.dorrotix.chimareader.ui.library

internal object DefaultItemsContentType : Function1<Any, Nothing?> {
  override operator fun invoke(item: Any): Nothing? = null
}

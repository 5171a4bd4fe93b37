/*
 * Click action that stores its book in the shared dialog state, which asks for deletion.
 */
package com.dorrotix.chimareader.ui.library

import androidx.compose.runtime.MutableState

import com.dorrotix.chimareader.data.BookMetadata

public class ShowDeleteAction(
  private val book: BookMetadata,
  private val showDeleteDialog: MutableState<BookMetadata?>,
) : Function0<Unit> {
  public override operator fun invoke() {
    showDeleteDialog.value = book
  }
}

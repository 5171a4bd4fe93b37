/*
 * Hands the field's current text, the submit callback and the focus owner to FeedScreenAction 6
 * and runs it at once; the file's suppression allows the internal FocusOwner type to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.browse.source.browse

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.text.input.TextFieldValue
import eu.kanade.presentation.browse.FeedScreenAction

/** The search field's submit: a non-blank query goes to [onSubmit], then focus leaves the field (FeedScreenAction 6). */
internal fun `AutoCompleteTextField$submit`(onSubmit: (Any?) -> Unit, focusOwner: FocusOwner, state: MutableState<TextFieldValue>) {
    FeedScreenAction(6, state.value.text, onSubmit, focusOwner, null).invoke()
}

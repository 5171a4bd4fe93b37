/*
 * Suspends for 300 ms before requesting focus. If the calling coroutine is cancelled during the
 * delay, the request is skipped.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class FocusRequestEffect(
    private val focusRequester: FocusRequester,
) {
    suspend fun execute() {
        delay(300L)
        focusRequester.requestFocus()
    }
}

/*
 * Sets the main screen's content: mainActivityContent6 shows the bookshelf inside the app theme,
 * and mainActivityContent7 shows the bookshelf alone. Each runs its body with the caller's
 * composer and change flags.
 */
package com.dorrotix.chimareader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.dorrotix.chimareader.ui.library.BookshelfScreen
import com.dorrotix.chimareader.ui.theme.ChimaReaderTheme

// MainActivity's setContent body and its inner content, under the names the merged lambda
// classes call them by.

@Suppress("UNCHECKED_CAST")
fun mainActivityContent6(composer: Composer, changed: Int): Any? {
    // The cast relies on a composable lambda taking the composer and change flags when it is
    // called; the result is always Unit.
    val body: @Composable () -> Unit = { ChimaReaderTheme { BookshelfScreen() } }
    (body as (Composer, Int) -> Unit)(composer, changed)
    return Unit
}

@Suppress("UNCHECKED_CAST")
fun mainActivityContent7(composer: Composer, changed: Int): Any? {
    val body: @Composable () -> Unit = { BookshelfScreen() }
    (body as (Composer, Int) -> Unit)(composer, changed)
    return Unit
}

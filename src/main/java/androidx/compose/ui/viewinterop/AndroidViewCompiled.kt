/*
 * Maps an AndroidView call whose callbacks arrive as untyped functions onto the typed AndroidView
 * composable, run inside composeIn with the given composer.
 */
package androidx.compose.ui.viewinterop

import eu.kanade.presentation.browse.composeIn
import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** AndroidView in the compiled call form: [update] is left at its default when bit 2 of [default] is set. */
@Suppress("UNCHECKED_CAST")
fun AndroidView(factory: Function1<*, *>, modifier: Modifier, update: Function1<*, *>?, composer: Composer, changed: Int, default: Int) {
    composeIn(composer, 0) {
        // A null update also takes the overload without it; both casts assume factory builds a
        // View from a Context.
        if (update == null || default and 4 != 0) AndroidView(factory as (Context) -> View, modifier)
        else AndroidView(factory as (Context) -> View, modifier, update as (View) -> Unit)
    }
}

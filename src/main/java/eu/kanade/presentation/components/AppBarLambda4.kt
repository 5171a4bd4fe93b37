/*
 * Acts as a row-scoped composable that picks one of two contents by reading a boolean State inside
 * composition, so a change to that state recomposes this body.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State

/**
 * Shows [enabledContent] while [enabled] holds true, [disabledContent] otherwise.
 */
class AppBarLambda4(
    val enabledContent: Function3<RowScope, Composer, Int, Unit>,
    val disabledContent: Function3<RowScope, Composer, Int, Unit>,
    val enabled: State<Boolean>,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        var flags = changed
        // When the caller did not say whether scope changed (bits 1 and 2 are zero), the composer
        // is asked instead: 4 means changed, 2 means the same.
        if ((flags and 6) == 0) {
            flags = flags or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        val composer1 = composer as GapComposer
        // Skips only when flags masked by 0x13 equals 18, for example when scope is the same (2),
        // bit 16 is set and bit 0 is clear. A changed scope sets 4, so the masked value then
        // differs from 18.
        if (composer1.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            if (enabled.value) {
                composer1.startReplaceGroup(-1335557602)
                // Only the scope bits (mask 0xe) are forwarded, because scope is the only argument
                // passed on.
                enabledContent.invoke(scope, composer1, flags and 0xe)
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-1335501368)
                disabledContent.invoke(scope, composer1, flags and 0xe)
                composer1.end(false)
            }
        } else {
            composer1.skipToGroupEnd()
        }
    }
}

/*
 * Draws a 24 dp circle filled with a captured colour, as a function taking a composer and change
 * flags.
 */
package eu.kanade.presentation.reader.appbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A reader bottom bar button's content (id 2): the packed colour it captures, shown as a 24 dp dot.
 */
@Suppress("UNCHECKED_CAST")
class `ReaderBottomBarKt$$ExternalSyntheticLambda0`(private val color: Long, @Suppress("UNUSED_PARAMETER") id: Int) : Function2<Composer, Int, Unit> {
    /**
     * The colour is held as a Long; toULong keeps the same 64 bits, which Color's packed-value
     * constructor takes, so the colour comes back unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) =
        (@Composable { Box(Modifier.size(24.dp).background(Color(color.toULong()), CircleShape)) } as (Composer, Int) -> Unit)(composer, changed or 1)
}

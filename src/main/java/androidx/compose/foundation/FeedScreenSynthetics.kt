package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** rememberScrollState() in the compiled call form. */
@Suppress("UNCHECKED_CAST")
fun rememberScrollState(composer: Composer): ScrollState =
    (@Composable { rememberScrollState() } as (Composer, Int) -> ScrollState)(composer, 0)

package androidx.compose.foundation

import eu.kanade.presentation.browse.composeIn
import androidx.compose.runtime.Composer

/** rememberScrollState() in the compiled call form. */
fun rememberScrollState(composer: Composer): ScrollState = composeIn(composer, 0) { rememberScrollState() }

package androidx.compose.ui

import androidx.compose.runtime.Composer

/** The modifier with its composed parts resolved in [this] composer. */
fun Composer.materializeModifier(modifier: Modifier): Modifier = materialize(modifier)

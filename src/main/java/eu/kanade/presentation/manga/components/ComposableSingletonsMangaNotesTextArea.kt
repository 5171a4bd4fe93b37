/*
 * Holds two ComposableLambdaImpl fields on ComposableSingletons$MangaNotesTextAreaKt, one for each
 * imported wrapper class: LogoHeaderKt$$ExternalSyntheticLambda0 with 5 and
 * ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with 16.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaNotesTextAreaKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.more.`LogoHeaderKt$$ExternalSyntheticLambda0`

@JvmField
val `lambda$901137802`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(5),
        false,
        901137802,
    )

/**
 * Argument 16 continues directly after the notes section's 15 for this wrapper.
 */
@JvmField
val `_lambda$_608669623`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(16),
        false,
        -608669623,
    )

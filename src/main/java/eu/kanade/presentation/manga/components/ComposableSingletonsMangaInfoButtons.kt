/*
 * Provides one ComposableLambdaImpl field on ComposableSingletons$MangaInfoButtonsKt, wrapping
 * ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with argument 14, the next after
 * the dialogs file's 13, with a negative last argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaInfoButtonsKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`

@JvmField
val `_lambda$_440539006`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(14),
        false,
        -440539006,
    )

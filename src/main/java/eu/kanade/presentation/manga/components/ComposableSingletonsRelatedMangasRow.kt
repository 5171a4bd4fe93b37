/*
 * Publishes one ComposableLambdaImpl on ComposableSingletons$RelatedMangasRowKt, wrapping
 * ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with 23, after the page previews'
 * 22, and carrying the negative last argument -226569995.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$RelatedMangasRowKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`

@JvmField
val `_lambda$_226569995`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(23),
        false,
        -226569995,
    )

/*
 * Exposes a single ComposableLambdaImpl on ComposableSingletons$MangaNotesSectionKt, wrapping
 * ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with argument 15, after the info
 * buttons' 14, and passing false and 680735153.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaNotesSectionKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`

@JvmField
val `lambda$680735153`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(15),
        false,
        680735153,
    )

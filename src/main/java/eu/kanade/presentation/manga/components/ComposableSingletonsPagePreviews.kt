/*
 * Exposes two ComposableLambdaImpl fields on ComposableSingletons$PagePreviewsKt. One wraps
 * ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with 22, and the other wraps
 * ListPartSingleton with 8. Both are built together when the class loads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$PagePreviewsKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.util.ListPartSingleton

/**
 * The last argument, 619673395, is positive, matching the plain lambda$ prefix of the name.
 */
@JvmField
val `lambda$619673395`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(22),
        false,
        619673395,
    )

/**
 * Selector 8 is the highest ListPartSingleton value here, after 6 and 7.
 */
@JvmField
val `_lambda$_574863849`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        ListPartSingleton(8),
        false,
        -574863849,
    )

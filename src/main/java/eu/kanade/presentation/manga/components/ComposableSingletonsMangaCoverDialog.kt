/*
 * Holds two ComposableLambdaImpl fields for ComposableSingletons$MangaCoverDialogKt, wrapping
 * DuplicateMangaDialogKt$$ExternalSyntheticLambda17 with arguments 22 and 23, which follow the
 * bottom action menu's 21.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaCoverDialogKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`

@JvmField
val `lambda$690448327`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(22),
        false,
        690448327,
    )

/**
 * The last argument, -1969069776, is negative, matching the _lambda$_ prefix.
 */
@JvmField
val `_lambda$_1969069776`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(23),
        false,
        -1969069776,
    )

/*
 * Publishes one ComposableLambdaImpl as a static field of
 * ComposableSingletons$ChapterOcrIndicatorKt, wrapping
 * DuplicateMangaDialogKt$$ExternalSyntheticLambda17 with argument 13, the next number after the
 * twelve used by the download indicator file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$ChapterOcrIndicatorKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`

@JvmField
val `lambda$1683117796`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(13),
        false,
        1683117796,
    )

/*
 * Collects ten ComposableLambdaImpl fields on ComposableSingletons$MangaDialogsKt, drawn from two
 * wrapper classes. ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 takes arguments 8
 * to 13, and DuplicateMangaDialogKt$$ExternalSyntheticLambda17 takes arguments 24 to 27. The two
 * kinds are interleaved in declaration order, yet each series still rises by one. Every field
 * passes false in the middle, is built once when the class loads, and is then read directly as a
 * static field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaDialogsKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`

/**
 * Argument 8 follows the 7 that the base list item file uses for this same wrapper class.
 */
@JvmField
val `lambda$1629525131`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(8),
        false,
        1629525131,
    )

@JvmField
val `lambda$1992991629`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(9),
        false,
        1992991629,
    )

/**
 * Wrapper 17 resumes here at 24, right after the cover dialog's 22 and 23.
 */
@JvmField
val `_lambda$_1334250094`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(24),
        false,
        -1334250094,
    )

@JvmField
val `_lambda$_1152516845`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(25),
        false,
        -1152516845,
    )

@JvmField
val `lambda$627772771`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(10),
        false,
        627772771,
    )

@JvmField
val `_lambda$_320279195`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(11),
        false,
        -320279195,
    )

/**
 * Only 26 appears here; 27 follows after two fields that use the Lambda4 wrapper, with arguments
 * 12 and 13.
 */
@JvmField
val `lambda$162728426`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(26),
        false,
        162728426,
    )

@JvmField
val `lambda$1493717940`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(12),
        false,
        1493717940,
    )

@JvmField
val `lambda$953288434`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(13),
        false,
        953288434,
    )

@JvmField
val `lambda$1318005389`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(27),
        false,
        1318005389,
    )

/*
 * Exposes twelve ComposableLambdaImpl fields on the JVM class
 * ComposableSingletons$ChapterDownloadIndicatorKt. All of them wrap the same
 * DuplicateMangaDialogKt$$ExternalSyntheticLambda17 class and differ only in its integer argument,
 * 1 through 12, and in the final integer. The file suppressions let these public fields use the
 * Compose runtime's internal ComposableLambdaImpl type. Every field passes false in the middle
 * position. The fields are set in declaration order when the class loads, and none reads another,
 * so that order carries no dependency.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$ChapterDownloadIndicatorKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`

/**
 * Arguments 1 to 12 for this wrapper belong to this file, and later files continue at 13. A new
 * field here that reuses a number already taken elsewhere would duplicate another field's first
 * argument.
 */
@JvmField
val `lambda$1938901014`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(1),
        false,
        1938901014,
    )

@JvmField
val `lambda$727597453`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(6),
        false,
        727597453,
    )

@JvmField
val `_lambda$_570085744`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(7),
        false,
        -570085744,
    )

@JvmField
val `_lambda$_1508705493`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(8),
        false,
        -1508705493,
    )

@JvmField
val `_lambda$_130639774`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(9),
        false,
        -130639774,
    )

@JvmField
val `_lambda$_1962230710`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(10),
        false,
        -1962230710,
    )

@JvmField
val `lambda$2105220903`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(11),
        false,
        2105220903,
    )

@JvmField
val `_lambda$_175163647`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(12),
        false,
        -175163647,
    )

/**
 * Declaration order does not follow argument order: after 1 and then 6 through 12, the values 2 to
 * 5 come last.
 */
@JvmField
val `lambda$225597086`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(2),
        false,
        225597086,
    )

@JvmField
val `lambda$854659041`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(3),
        false,
        854659041,
    )

@JvmField
val `_lambda$_857307650`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(4),
        false,
        -857307650,
    )

@JvmField
val `_lambda$_597052155`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(5),
        false,
        -597052155,
    )

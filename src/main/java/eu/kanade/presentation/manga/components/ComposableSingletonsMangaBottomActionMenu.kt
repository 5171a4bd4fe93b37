/*
 * Defines eight static ComposableLambdaImpl fields on
 * ComposableSingletons$MangaBottomActionMenuKt. Each wraps
 * DuplicateMangaDialogKt$$ExternalSyntheticLambda17 with one argument from 14 to 21, in
 * declaration order. Callers read the fields directly, since @JvmField leaves no getter, and the
 * whole set is created at once when the class loads. The sign of the last argument follows the
 * name: it is positive for lambda$ names and negative for _lambda$_ names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaBottomActionMenuKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`

/**
 * Argument 14 picks up where the OCR indicator's 13 stopped, so no two fields in these files give
 * this wrapper the same argument.
 */
@JvmField
val `lambda$1557279123`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(14),
        false,
        1557279123,
    )

@JvmField
val `_lambda$_1039605938`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(15),
        false,
        -1039605938,
    )

@JvmField
val `lambda$1875864265`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(16),
        false,
        1875864265,
    )

@JvmField
val `lambda$89755890`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(17),
        false,
        89755890,
    )

@JvmField
val `_lambda$_1358432201`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(18),
        false,
        -1358432201,
    )

@JvmField
val `lambda$457341846`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(19),
        false,
        457341846,
    )

@JvmField
val `_lambda$_2021851403`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(20),
        false,
        -2021851403,
    )

@JvmField
val `_lambda$_206077356`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(21),
        false,
        -206077356,
    )

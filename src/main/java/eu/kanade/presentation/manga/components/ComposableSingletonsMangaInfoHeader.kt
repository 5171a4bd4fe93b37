/*
 * Groups six ComposableLambdaImpl fields for ComposableSingletons$MangaInfoHeaderKt. Two wrap
 * DuplicateMangaDialogKt$$ExternalSyntheticLambda17 with 28 and 29, the highest values for that
 * class in these files. The other four wrap LogoHeaderKt$$ExternalSyntheticLambda0 with 1 to 4.
 * All six are created together when the class loads and are exposed without getters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MangaInfoHeaderKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`DuplicateMangaDialogKt$$ExternalSyntheticLambda17`
import eu.kanade.presentation.more.`LogoHeaderKt$$ExternalSyntheticLambda0`

@JvmField
val `lambda$1426285534`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(28),
        false,
        1426285534,
    )

@JvmField
val `_lambda$_37596409`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `DuplicateMangaDialogKt$$ExternalSyntheticLambda17`(29),
        false,
        -37596409,
    )

/**
 * LogoHeaderKt$$ExternalSyntheticLambda0 starts at 1 here; the notes text area, missing chapter,
 * namespace tags and scanlator files continue with 5 through 8.
 */
@JvmField
val `_lambda$_1303472794`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(1),
        false,
        -1303472794,
    )

@JvmField
val `lambda$2068186074`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(2),
        false,
        2068186074,
    )

@JvmField
val `_lambda$_2043780157`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(3),
        false,
        -2043780157,
    )

@JvmField
val `lambda$377973602`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(4),
        false,
        377973602,
    )

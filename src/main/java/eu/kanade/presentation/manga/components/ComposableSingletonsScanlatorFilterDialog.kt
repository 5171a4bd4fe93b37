/*
 * Declares six ComposableLambdaImpl fields on ComposableSingletons$ScanlatorFilterDialogKt. Five
 * wrap ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 with 24 through 28, the
 * highest values for that class here. One wraps LogoHeaderKt$$ExternalSyntheticLambda0 with 8.
 * They are static fields without getters, all set when the class loads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$ScanlatorFilterDialogKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.more.`LogoHeaderKt$$ExternalSyntheticLambda0`

/**
 * Argument 24 follows the related mangas row's 23, so each Lambda4 argument in these files, from 7
 * to 28, appears exactly once.
 */
@JvmField
val `_lambda$_256976231`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(24),
        false,
        -256976231,
    )

@JvmField
val `_lambda$_794475422`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(25),
        false,
        -794475422,
    )

@JvmField
val `_lambda$_95271445`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(26),
        false,
        -95271445,
    )

@JvmField
val `lambda$401396295`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(27),
        false,
        401396295,
    )

@JvmField
val `lambda$1864011070`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(28),
        false,
        1864011070,
    )

/**
 * Argument 8 is the highest LogoHeaderKt$$ExternalSyntheticLambda0 value across these files,
 * following 7 in the namespace tags file.
 */
@JvmField
val `_lambda$_169438777`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(8),
        false,
        -169438777,
    )

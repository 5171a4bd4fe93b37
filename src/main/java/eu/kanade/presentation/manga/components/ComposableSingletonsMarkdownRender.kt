/*
 * Builds eight ComposableLambdaImpl fields on ComposableSingletons$MarkdownRenderKt from three
 * wrapper classes. ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4 takes 17 to 21,
 * BulletOrDividerSingleton takes 2 and 3, and ListPartSingleton takes 7. Each field is a public
 * static value made when the class loads, so reading any one field initializes all eight.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MarkdownRenderKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.util.ListPartSingleton
import eu.kanade.presentation.util.BulletOrDividerSingleton

@JvmField
val `_lambda$_9288647`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(17),
        false,
        -9288647,
    )

@JvmField
val `_lambda$_1192306182`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(18),
        false,
        -1192306182,
    )

@JvmField
val `lambda$736626044`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(19),
        false,
        736626044,
    )

/**
 * BulletOrDividerSingleton appears only in this file, with 2 and 3 as its arguments.
 */
@JvmField
val `lambda$1697780508`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        BulletOrDividerSingleton(2),
        false,
        1697780508,
    )

@JvmField
val `_lambda$_453702627`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        BulletOrDividerSingleton(3),
        false,
        -453702627,
    )

@JvmField
val `_lambda$_446391491`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(20),
        false,
        -446391491,
    )

/**
 * ListPartSingleton 7 sits between the base list item's 6 and the page previews' 8.
 */
@JvmField
val `_lambda$_1325909699`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        ListPartSingleton(7),
        false,
        -1325909699,
    )

/**
 * Argument 21 is the last Lambda4 value in this file; the page previews file takes 22 next.
 */
@JvmField
val `_lambda$_339892261`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(21),
        false,
        -339892261,
    )

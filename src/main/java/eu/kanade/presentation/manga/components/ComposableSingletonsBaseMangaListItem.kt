/*
 * Holds three ComposableLambdaImpl values as public static fields of the JVM class
 * ComposableSingletons$BaseMangaListItemKt. The escaped \$ in the file name annotation becomes a
 * literal dollar sign in that class name. Each field wraps an instance chosen by an integer
 * argument, and all three are built together when the class first loads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$BaseMangaListItemKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.manga.`ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`
import eu.kanade.presentation.util.ListPartSingleton
import eu.kanade.presentation.util.FavoriteIconSingleton

@JvmField
val `lambda$516644676`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `ComposableSingletons$MangaScreenKt$$ExternalSyntheticLambda4`(7),
        false,
        516644676,
    )

/**
 * The leading underscore in the field name marks a negative last argument: _lambda$_739555868
 * carries -739555868.
 */
@JvmField
val `_lambda$_739555868`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        FavoriteIconSingleton(12),
        false,
        -739555868,
    )

@JvmField
val `lambda$1128056922`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        ListPartSingleton(6),
        false,
        1128056922,
    )

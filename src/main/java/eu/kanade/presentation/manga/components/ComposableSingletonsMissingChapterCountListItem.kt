@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$MissingChapterCountListItemKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.`LogoHeaderKt$$ExternalSyntheticLambda0`

// Created when the class loads; nothing else reads it.
private val `_lambda$_1749894129`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(6),
        false,
        -1749894129,
    )

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:JvmName("ComposableSingletons\$NamespaceTagsKt")

package eu.kanade.presentation.manga.components

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.`LogoHeaderKt$$ExternalSyntheticLambda0`

// Created when the class loads; nothing else reads it.
private val `lambda$739419000`: ComposableLambdaImpl =
    ComposableLambdaImpl(
        `LogoHeaderKt$$ExternalSyntheticLambda0`(7),
        false,
        739419000,
    )

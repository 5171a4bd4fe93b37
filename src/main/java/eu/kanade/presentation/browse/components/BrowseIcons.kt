@file:JvmName("BrowseIconsKt")

package eu.kanade.presentation.browse.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import tachiyomi.domain.source.model.Source

/** [SourceIcon] under the facade name the Java lambdas call it by. */
@JvmName("SourceIcon")
fun sourceIconJvm(source: Source, modifier: Modifier?, composer: Composer, changed: Int) = SourceIcon(source, modifier, composer, changed)

/*
 * Defines reusable composable lambdas for the search text, hint, and icons, with labels taken from
 * the shared MR string resources.
 */
package eu.kanade.tachiyomi.ui.dictionary

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

val ActionSearch = @Composable { Text(text = stringResource(MR.strings.action_search)) }
val ActionSearchHint = @Composable { Text(text = stringResource(MR.strings.action_search_hint)) }

/**
 * No content description is set here, unlike ClearIcon and SearchIconTinted, which both give one.
 */
val SearchIcon = @Composable { Icon(Icons.Outlined.Search, contentDescription = null) }
val ClearIcon = @Composable { val icon = Icons.Outlined.Clear; Icon(icon, contentDescription = stringResource(MR.strings.action_reset)) }

/**
 * Same search icon, but labeled for accessibility and tinted with the theme's primary color.
 */
val SearchIconTinted = @Composable { Icon(Icons.Outlined.Search, contentDescription = stringResource(MR.strings.action_search), tint = MaterialTheme.colorScheme.primary) }

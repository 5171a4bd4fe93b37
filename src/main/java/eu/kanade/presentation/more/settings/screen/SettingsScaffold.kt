/*
 * Wraps a settings page in the shared frame: a Scaffold with an app bar whose up action pops the
 * current navigator, and a vertically scrolling column that runs the caller's content in
 * ColumnScope.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import tachiyomi.presentation.core.components.material.Scaffold

/** The frame of a settings screen: an app bar with [title] and a scrolling column. */
@Composable
internal fun SettingsScaffold(title: String, content: @Composable ColumnScope.() -> Unit) {
    val navigator = LocalNavigator.currentOrThrow
    // The Scaffold hands its scroll behaviour to the app bar and its insets to the column, so the
    // content starts below the bar.
    Scaffold(topBar = { AppBar(title = title, navigateUp = navigator::pop, scrollBehavior = it) }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState()), content = content)
    }
}

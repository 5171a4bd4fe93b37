package eu.kanade.presentation.more.settings.screen.browse

/** The extension repositories screen under the name the data settings open it by (with no address to offer). */
typealias ExtensionReposScreen = eu.kanade.tachiyomi.ui.browse.extension.repos.ExtensionReposScreen

package eu.kanade.presentation.more.settings.screen.appearance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Tab
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the navigation tab named [key]. */
fun getTabIcon(key: String): ImageVector = when (key) {
    "Library" -> Icons.Outlined.CollectionsBookmark
    "Updates" -> Icons.Outlined.NewReleases
    "History" -> Icons.Outlined.History
    "Browse" -> Icons.Outlined.Public
    "Dictionary" -> Icons.Outlined.Search
    "Novels" -> Icons.Outlined.Book
    else -> Icons.Outlined.Tab
}

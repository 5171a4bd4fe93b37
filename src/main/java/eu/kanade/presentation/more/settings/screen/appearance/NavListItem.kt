package eu.kanade.presentation.more.settings.screen.appearance

import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.domain.ui.model.NavSection

/**
 * Rows of a navigation list: section headers and tab entries.
 */
sealed class NavListItem {
    data class Header(val section: NavSection, val title: String, val subtitle: String? = null) : NavListItem()
    data class TabEntry(val key: String, val title: String, val icon: ImageVector) : NavListItem() {
        /** The entry under the name the navigation style screen gives its title. */
        companion object {
            operator fun invoke(key: String, label: String, icon: ImageVector) = TabEntry(key, title = label, icon = icon)
        }
    }
}

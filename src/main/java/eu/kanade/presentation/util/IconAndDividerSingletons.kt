/*
 * Two constant composables drawn through renderSingleton: a heart icon, and a bullet or divider
 * chosen by id.
 */
package eu.kanade.presentation.util

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import eu.kanade.presentation.manga.renderSingleton

/** The manga list item's in-library badge (12). */
class FavoriteIconSingleton(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = renderSingleton(composer, changed) { Icon(Icons.Outlined.Favorite, contentDescription = null) }
}

/** Markdown list bullet (2); a divider otherwise: the markdown rule (3), the source item's divider (1). */
class BulletOrDividerSingleton(private val id: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Only id 2 draws the bullet; every other id draws a divider.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = renderSingleton(composer, changed) { if (id == 2) Text("•") else HorizontalDivider() }
}

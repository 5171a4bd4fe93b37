package eu.kanade.tachiyomi.data.backup.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import eu.kanade.presentation.manga.renderSingleton

/** The manga list item's in-library badge (12). */
class `BackupSavedSearchKt$$ExternalSyntheticLambda0`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? = renderSingleton(p0, p1) { Icon(Icons.Outlined.Favorite, contentDescription = null) }
}

/** Markdown list bullet (2) and rule (3). */
class `BackupFeedKt$$ExternalSyntheticLambda0`(private val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? = renderSingleton(p0, p1) { if (id == 2) Text("•") else HorizontalDivider() }
}

package eu.kanade.tachiyomi.ui.browse.migration.search

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen
import kotlinx.coroutines.flow.MutableStateFlow
import tachiyomi.domain.manga.model.Manga

/** The search for a migration target of [mangaId], as far as a picked result reaches it. The search itself is not in this tree. */
class MigrateSearchScreen(val mangaId: Long) : Screen() {
    @Composable
    override fun Content() = Unit
}

/** Holds the migration dialog: the manga to migrate and the target picked for it. */
class MigrateSearchScreenModel {
    val migrateDialog = MutableStateFlow<Pair<Long, Manga>?>(null)

    fun setMigrateDialog(mangaId: Long, manga: Manga) {
        migrateDialog.value = mangaId to manga
    }
}

package eu.kanade.tachiyomi.ui.category.sources

import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.PreferenceListScreen

/** The categories sources can be grouped in. */
class SourceCategoryScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : PreferenceListScreen(R.string.source_categories, "source_categories")

package eu.kanade.tachiyomi.ui.category.genre

import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.PreferenceListScreen

/** The tags the library can be sorted by. */
class SortTagScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : PreferenceListScreen(R.string.pref_tag_sorting, "sorting_tag")

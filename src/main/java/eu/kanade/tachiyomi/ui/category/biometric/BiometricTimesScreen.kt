package eu.kanade.tachiyomi.ui.category.biometric

import app.solvitia.R
import eu.kanade.presentation.more.settings.screen.PreferenceListScreen

/** The times of day ("HH:mm-HH:mm") when the biometric lock applies. */
class BiometricTimesScreen(@Suppress("UNUSED_PARAMETER") classId: Int = 0) : PreferenceListScreen(R.string.biometric_lock_times, "biometric_time_ranges")

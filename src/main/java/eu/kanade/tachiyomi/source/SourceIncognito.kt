package eu.kanade.tachiyomi.source

import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Whether reading from this source is private: incognito mode is on, or the source is among [incognitoSources]. */
fun Source.isIncognitoModeEnabled(incognitoSources: Set<String>?): Boolean =
    Injekt.get<PreferenceStore>().getBoolean("incognito_mode", false).get() || incognitoSources?.contains(id.toString()) == true

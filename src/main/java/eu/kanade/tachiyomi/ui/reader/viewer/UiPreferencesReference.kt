/*
 * An Injekt full type reference that keeps the UiPreferences type for injection lookups.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesReference : FullTypeReference<UiPreferences>()

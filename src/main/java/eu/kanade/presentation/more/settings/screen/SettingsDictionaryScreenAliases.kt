/*
 * Gives PermissionResumeObserver and AnkiGroupDisposeEffect the names that other settings code
 * uses. The function casts its untyped arguments without a check, so callers must pass a
 * profile-updating function and a Boolean state, or a later use fails.
 */
@file:Suppress("UNCHECKED_CAST")

package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfile

/** The names of the Anki permission observer and its disposal, as the debug lambda builds them. */
internal fun `SettingsDictionaryScreen$$ExternalSyntheticLambda45`(bridge: AnkiDroidBridge, updateProfile: Function1<*, *>, context: Context, pending: MutableState<*>) =
    PermissionResumeObserver(bridge, updateProfile as (AnkiProfile.() -> AnkiProfile) -> Unit, context, pending as MutableState<Boolean>)

internal typealias `SettingsDictionaryScreen$getAnkiGroup$lambda$10$0$$inlined$onDispose$1` = AnkiGroupDisposeEffect

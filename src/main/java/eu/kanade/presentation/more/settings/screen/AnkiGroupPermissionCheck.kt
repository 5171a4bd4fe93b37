/*
 * Enables Anki export on the profile, but only once AnkiDroid is installed and the bridge already
 * holds its permission. When permission is missing, it marks a check as pending and asks for it
 * through the activity. The profile is not changed in this case, so the caller can check again
 * later. loadAnkiGroup forwards to this check unchanged.
 */
package eu.kanade.presentation.more.settings.screen

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

private suspend fun ankiGroupPermissionCheck(
    bridge: AnkiDroidBridge,
    context: Context,
    activity: Activity?,
    updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
    pendingPermissionCheckState: MutableState<Boolean>,
) {
    if (!bridge.isAnkiDroidInstalled()) {
        context.toast(MR.strings.pref_anki_no_ankidroid)
        return
    }
    if (!bridge.hasPermission()) {
        // With no activity there is nothing to request from, so the pending flag stays as it was
        // and the profile stays disabled.
        if (activity != null) {
            // The pending flag is set before the request starts, so it is already true whatever
            // the request does next.
            pendingPermissionCheckState.value = true
            bridge.requestPermission(activity)
        }
        return
    }
    updateProfile { copy(enabled = true) }
}

internal suspend fun loadAnkiGroup(
    bridge: AnkiDroidBridge,
    context: Context,
    activity: Activity?,
    updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
    pendingPermissionCheckState: MutableState<Boolean>,
) = ankiGroupPermissionCheck(bridge, context, activity, updateProfile, pendingPermissionCheckState)

/*
 * Finishes a permission request when the screen resumes. On a resume with the pending flag set, it
 * clears the flag and then either enables the profile, if the bridge now reports permission, or
 * shows a denial toast.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfile
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

internal class PermissionResumeObserver(
    private val bridge: AnkiDroidBridge,
    private val updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
    private val context: Context,
    private val pendingRef: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME && pendingRef.value) {
            // Clearing the flag first makes later resumes do nothing until the flag is set again.
            pendingRef.value = false
            if (bridge.hasPermission()) {
                updateProfile { copy(enabled = true) }
            } else {
                context.toast(MR.strings.pref_anki_permission_denied)
            }
        }
    }
}

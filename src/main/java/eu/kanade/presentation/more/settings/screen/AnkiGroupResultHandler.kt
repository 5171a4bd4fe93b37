/*
 * Turns the result of a permission request into profile changes: a denial switches the profile off
 * at once, while a grant launches loadAnkiGroup on the given scope with the bridge, context,
 * activity, profile updater and pending flag. The factory exposes the handler only as a plain
 * (Boolean) -> Unit.
 */
package eu.kanade.presentation.more.settings.screen

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import solvitia.anki.AnkiDroidBridge
import solvitia.anki.AnkiProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AnkiGroupResultHandler(
    private val updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
    private val scope: CoroutineScope,
    private val bridge: AnkiDroidBridge,
    private val context: Context,
    private val activity: Activity?,
    private val pendingRef: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // A denial launches nothing and leaves the pending flag as it was.
        if (!isGranted) {
            updateProfile { copy(enabled = false) }
            return
        }
        scope.launch {
            loadAnkiGroup(bridge, context, activity, updateProfile, pendingRef)
        }
    }
}

internal fun ankiGroupResultHandler(
    updateProfile: (AnkiProfile.() -> AnkiProfile) -> Unit,
    scope: CoroutineScope,
    bridge: AnkiDroidBridge,
    context: Context,
    activity: Activity?,
    pendingRef: MutableState<Boolean>,
): (Boolean) -> Unit = AnkiGroupResultHandler(updateProfile, scope, bridge, context, activity, pendingRef)

package eu.kanade.tachiyomi.util.system

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import dev.icerock.moko.resources.StringResource
import tachiyomi.core.common.i18n.stringResource

fun Context.toast(resource: StringResource, duration: Int = Toast.LENGTH_SHORT): Toast =
    toast(stringResource(resource), duration)

fun Context.toast(text: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
    Toast.makeText(applicationContext, text.orEmpty(), duration).also { it.show() }

fun Context.copyToClipboard(label: String, content: String) {
    val clipboard = getSystemService(ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, content))
}

fun Context.cancelNotification(id: Int) {
    getSystemService(NotificationManager::class.java)?.cancel(id)
}

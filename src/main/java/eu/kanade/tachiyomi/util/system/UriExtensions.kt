package eu.kanade.tachiyomi.util.system

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri

/** A chooser that shares the content at this uri, with [message] as its text. */
fun Uri.toShareIntent(context: Context, type: String = "image/*", message: String? = null): Intent {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_STREAM, this@toShareIntent)
        message?.let { putExtra(Intent.EXTRA_TEXT, it) }
        clipData = ClipData.newRawUri(null, this@toShareIntent)
        setType(type)
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }
    return Intent.createChooser(shareIntent, null).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
}

/*
 * One click class with two bodies chosen by id, where first and second mean different things per
 * id. For id 10 they are an installed extension and a Context; for any other id they are a
 * selection callback and an error item.
 */
package eu.kanade.presentation.browse

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import eu.kanade.presentation.libraryUpdateError.components.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.extension.model.Extension

/**
 * Two click bodies of the browse hosts: id 10 opens the system's app page of an
 * installed (shared) extension, id 24 selects a library-update error row on a long press.
 */
class OpenAppInfoOrSelectError(private val id: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (id == 10) {
            // The cast throws ClassCastException if first is not an installed extension.
            val extension = first as Extension.Installed
            (second as Context).startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", extension.pkgName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        } else {
            // Any id other than 10 lands here. The callback receives the item, its inverted
            // selected flag, true, and true.
            val item = second as LibraryUpdateErrorItem
            (first as ((Any?, Any?, Any?, Any?) -> Any?)?)?.invoke(item, !item.selected, true, true)
        }
    }
}

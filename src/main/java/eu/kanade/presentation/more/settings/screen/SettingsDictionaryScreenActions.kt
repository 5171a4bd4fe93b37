/*
 * Opens the system file picker through a launcher passed in, as a no-argument callback. Variant 0
 * casts the launcher to take an array of MIME types and accepts any file. Every other variant
 * casts it to take one MIME type and asks for a zip.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

class SettingsDictionaryScreenActions(
    private val variant: Int,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val context: Context,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val launcher = launcher as ManagedActivityResultLauncher<Array<String>, *>
                // Variant 0 catches any exception and logs it. The zip branch below catches only
                // ActivityNotFoundException, so other launch errors reach the caller.
                try {
                    launcher.launch(arrayOf("*/*"))
                } catch (e: Exception) {
                    context.toast("Error launching file picker")
                    Log.e("DictionaryImport", "pickDb launch error", e)
                }
            }
            else -> {
                val launcher = launcher as ManagedActivityResultLauncher<String, *>
                Log.d("DictionaryImport", "import button clicked")
                try {
                    launcher.launch("application/zip")
                } catch (e: ActivityNotFoundException) {
                    context.toast(MR.strings.file_picker_error)
                }
            }
        }
    }
}

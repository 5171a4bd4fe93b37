package eu.kanade.tachiyomi.data.sync.service

import android.content.Context
import java.io.File

/** Google Drive sign-in; the authorisation is done in the browser from the bundled client secrets. */
class GoogleDriveService(val context: Context)

/** The sync data kept for Google Drive, stored in the app's files. */
class GoogleDriveSyncService(val context: Context) {
    val syncFile = File(context.filesDir, "sync/google_drive_sync.json")

    /** Deletes the stored sync data; true when there was some. */
    fun deleteSyncData(): Boolean = syncFile.delete()
}

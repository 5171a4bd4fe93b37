package coil3.util

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import com.mikepenz.aboutlibraries.entity.License
import com.mikepenz.aboutlibraries.ui.compose.util.htmlReadyLicenseContent as licenseHtml

// R8 moved these library members under coil3.util; they forward to where the libraries keep them.

suspend fun <R> performSuspending(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
    androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

val License.htmlReadyLicenseContent: String? get() = licenseHtml

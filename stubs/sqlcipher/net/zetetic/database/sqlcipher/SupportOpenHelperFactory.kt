// Stand-in for SQLCipher's open-helper factory (net.zetetic:sqlcipher-android) on the JVM, where the library's
// native part (its SQLite build behind JNI, made for Android) cannot run. It opens the file as the framework helper
// does, unencrypted. Like SQLCipher it takes the key as bytes and refuses a file with another key: beside a database it
// creates it keeps the key's check (`<name>-key`: a random salt and the SHA-256 of salt and key), and it refuses a file
// that has no check (a plain file) or whose check another key does not match. Compiled with the main sources, it takes
// the place of the library's class of the same name.
package net.zetetic.database.sqlcipher

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom

class SupportOpenHelperFactory(private val password: ByteArray) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val file = configuration.context.getDatabasePath(configuration.name)
        val check = File(file.path + "-key")
        // The key is checked when the helper is created, so a wrong key throws here, whereas
        // SQLCipher's helper throws only when the database is first opened.
        when {
            check.exists() -> {
                val stored = check.readBytes()
                if (!stored.copyOfRange(16, stored.size).contentEquals(hash(stored.copyOf(16)))) throw SQLiteException("file is not a database")
            }
            file.exists() -> throw SQLiteException("file is not a database")
            else -> {
                file.parentFile?.mkdirs()
                val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
                check.writeBytes(salt + hash(salt))
            }
        }
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    private fun hash(salt: ByteArray) = MessageDigest.getInstance("SHA-256").digest(salt + password)
}

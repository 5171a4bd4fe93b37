/*
 * Chooses and prepares the database file at start. The encryption preference decides which file is
 * used. When encryption is on, the order matters: the native library is loaded, then the
 * passphrase is fetched or created, then any plain file is copied into the encrypted file through
 * a helper that creates its schema, and only then does the returned driver open that file. The
 * passphrase exists only in encrypted form in preferences and is decrypted with a keystore key
 * each time a driver is made.
 */
package tachiyomi.data

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import mihon.core.archive.CbzCrypto
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

private const val PLAIN_NAME = "tachiyomi.db"
/**
 * The two names differ, so the plain and encrypted databases never share a file. The mere
 * existence of the plain file marks a copy still to be done.
 */
private const val ENCRYPTED_NAME = "tachiyomi-encrypted.db"
private const val KEY_ALIAS = "sqlPw"

/**
 * The driver of the app's database, read at start: the plain file, or, with [SecurityPreferences.encryptDatabase] on,
 * the encrypted one through SQLCipher's open-helper factory. Its key is a random passphrase kept encrypted with the
 * keystore key [KEY_ALIAS], as [CbzCrypto] keeps the archive password. The first encrypted start carries the plain
 * file's rows over and deletes the plain file.
 */
fun databaseDriver(app: Application, preferences: SecurityPreferences): SqlDriver {
    // With encryption off, the plain file opens and any encrypted file is not read.
    if (!preferences.encryptDatabase().get()) return AndroidSqliteDriver(Database.Schema, app, PLAIN_NAME)
    // SQLCipher's native library must be loaded before its factory opens anything.
    System.loadLibrary("sqlcipher")
    val factory = SupportOpenHelperFactory(databaseKey(preferences))
    val plain = app.getDatabasePath(PLAIN_NAME)
    // The configuration's callback runs Schema's create on a new encrypted file, so its tables
    // exist before carryOver inserts into them.
    if (plain.exists()) {
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(app)
            .name(ENCRYPTED_NAME)
            .callback(AndroidSqliteDriver.Callback(Database.Schema))
            .build()
        factory.create(configuration).apply { writableDatabase.carryOver(plain) }.close()
        // The plain file is deleted only after the copy succeeds and the helper closes. If
        // carryOver throws, this line is never reached and the plain file stays for the next
        // start.
        app.deleteDatabase(PLAIN_NAME)
    }
    // The driver reuses the same factory, and so the same passphrase.
    return AndroidSqliteDriver(Database.Schema, app, ENCRYPTED_NAME, factory)
}

private fun databaseKey(preferences: SecurityPreferences): ByteArray {
    val stored = preferences.sqlPassword()
    // An empty stored value means no passphrase exists yet. Any keystore entry under the alias is
    // then dropped and a new key is generated before encrypting.
    if (stored.get().isEmpty()) {
        CbzCrypto.keyStore.deleteEntry(KEY_ALIAS)
        CbzCrypto.generateKey(KEY_ALIAS)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, CbzCrypto.getKey(KEY_ALIAS))
        // The passphrase is 32 random bytes. Only the string that CbzCrypto.encrypt makes of them
        // is written to preferences.
        stored.set(CbzCrypto.encrypt(ByteArray(32).also { SecureRandom().nextBytes(it) }, cipher))
    }
    // Every call decrypts the stored form with the keystore key; the raw bytes are returned and
    // not written back.
    return CbzCrypto.decrypt(stored.get(), KEY_ALIAS)
}

/** Copies every table's rows of [plain] into the same table here, by the columns both have. */
private fun SupportSQLiteDatabase.carryOver(plain: File) {
    // Attaches the plain file under the schema name plain, so a single statement can name both
    // main and plain.
    execSQL("ATTACH DATABASE ? AS plain KEY ?", arrayOf(plain.path, ""))
    // One transaction covers every table, so either all the rows arrive or none do.
    beginTransaction()
    try {
        // Only type table is selected, so views are skipped, and the name filter leaves out
        // SQLite's internal tables such as sqlite_sequence.
        val tables = query("SELECT name FROM plain.sqlite_master WHERE type = ? AND name NOT LIKE ?", arrayOf("table", "sqlite_%"))
            .use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
        for (table in tables) {
            // Joins the two column lists by name, so a column that only one side has is left out.
            // For example, a plain table with a, b, c and a main table with a, c, d copy a and c,
            // and d takes its default.
            val columns = query(
                "SELECT p.name FROM pragma_table_info(?, ?) p JOIN pragma_table_info(?, ?) m ON m.name = p.name",
                arrayOf(table, "plain", table, "main"),
            ).use { c -> buildList { while (c.moveToNext()) add(quote(c.getString(0))) } }
            // The list is empty when main has no table of that name, so tables that only the plain
            // file has are skipped.
            if (columns.isEmpty()) continue
            val list = columns.joinToString()
            // Both table and column names are quoted, so names with spaces or quotes still form
            // valid SQL.
            execSQL("INSERT INTO main.${quote(table)} ($list) SELECT $list FROM plain.${quote(table)}")
        }
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
    // Detaching happens after the transaction ends, because SQLite refuses to detach a database
    // inside one.
    execSQL("DETACH DATABASE plain")
}

/**
 * Doubles each inner double quote, as SQL identifiers require: my"t becomes "my""t".
 */
private fun quote(name: String) = "\"" + name.replace("\"", "\"\"") + "\""

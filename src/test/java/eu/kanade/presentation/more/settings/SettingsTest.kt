/*
 * Checks that security settings are stored in the form the app reads back, and that database
 * encryption applies at the next start. The archive password and the database key are each kept as
 * base64 of a 16-byte IV followed by AES/CBC ciphertext under a key from CbzCrypto.getKey. openHub
 * calls StartActivity.installStandIns, launches MainActivity and opens Settings before every test.
 * close ends whichever scenario is current, including the one relaunched mid-test.
 */
package eu.kanade.presentation.more.settings

import android.database.sqlite.SQLiteException
import android.util.Base64
import androidx.compose.ui.test.onAllNodesWithText
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.solvitia.StartActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import mihon.core.archive.CbzCrypto
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.extensionrepo.ExtensionRepoStub
import tachiyomi.data.Database
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openHub() {
        StartActivity.installStandIns()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription("Settings").performClick()
    }

    @After
    fun close() = scenario.close()

    @Test
    fun securityStoresTheArchivePasswordEncryptedAndTheBiometricDays() {
        compose.onNodeWithText("Security and privacy").performScrollTo().performClick()
        compose.onNodeWithText("Archive password").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("secret\n")
        compose.onNodeWithText("OK").performClick()
        // Decoding gives the IV in the first 16 bytes and the ciphertext after them.
        val stored = Base64.decode(Injekt.get<SecurityPreferences>().cbzPassword().get(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, CbzCrypto.getKey("cbzPw"), IvParameterSpec(stored.copyOf(16)))
        assertEquals("secret", String(cipher.doFinal(stored.copyOfRange(16, stored.size))))

        compose.onNodeWithText("Biometric lock days").performClick()
        compose.onNodeWithText("Monday").performClick()
        compose.onNodeWithText("OK").performClick()
        // Reading with a default of 127 means a missing value would fail the check; 126 is
        // expected after Monday is clicked.
        assertEquals(126, Injekt.get<SecurityPreferences>().preferenceStore.getInt("biometric_days", 127).get())
    }

    @Test
    fun encryptionAskedForOpensTheDatabaseAtTheNextStartThroughTheCipherWithTheKeystoreKeyAndKeepsItsRows() {
        val app = ApplicationProvider.getApplicationContext<App>()
        fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        // The repository is added before encryption, so finding its row afterwards shows that
        // existing data survives. The stub is closed once the repository is listed.
        ExtensionRepoStub("Test repo", "f1ng3r", emptyList()).use { repo ->
            compose.onNodeWithText("Extension repositories").performScrollTo().performClick()
            compose.onNodeWithContentDescription("Add repo").performClick()
            compose.onNodeWithText("https://…/index.min.json").performTextInput("${repo.url}/index.min.json")
            compose.onNodeWithText("Add").performClick()
            compose.waitUntil(5_000) { shown("Test repo") }
        }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Advanced").performScrollTo().performClick()
        compose.onNodeWithText("Encrypt the database").performClick()
        // Cancel leaves encryption off; only OK turns it on.
        compose.onNodeWithText("Cancel").performClick()
        assertFalse(Injekt.get<SecurityPreferences>().encryptDatabase().get())
        compose.onNodeWithText("Encrypt the database").performClick()
        compose.onNodeWithText("OK").performClick()
        assertEquals(true, Injekt.get<SecurityPreferences>().encryptDatabase().get())
        compose.onNodeWithText("On").assertExists()
        // The scenario is closed before the restart because a new one is launched after it.
        scenario.close()

        // The next start: the process's database closes, the app starts anew.
        Injekt.get<SqlDriver>().close()
        // Runs the application's start again, so the database is opened as it would be at the next
        // launch.
        app.onCreate()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Extension repositories").performScrollTo().performClick()
        compose.waitUntil(5_000) { shown("Test repo") }
        // After that start, the plain database file no longer exists.
        assertFalse(app.getDatabasePath("tachiyomi.db").exists())

        // The database key is stored like the archive password, so the same decryption yields the
        // raw key bytes.
        val stored = Base64.decode(Injekt.get<SecurityPreferences>().sqlPassword().get(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, CbzCrypto.getKey("sqlPw"), IvParameterSpec(stored.copyOf(16)))
        val key = cipher.doFinal(stored.copyOfRange(16, stored.size))
        // Opens tachiyomi-encrypted.db through the SQLCipher helper with the given key and reads
        // the first repository name.
        fun repoName(key: ByteArray) = SupportOpenHelperFactory(key).create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name("tachiyomi-encrypted.db").callback(AndroidSqliteDriver.Callback(Database.Schema)).build(),
        ).readableDatabase.query("SELECT name FROM extension_repos").use { it.moveToFirst(); it.getString(0) }
        assertEquals("Test repo", repoName(key))
        // A different key, here the reversed bytes, cannot open the file, so the database depends
        // on the stored key.
        assertThrows(SQLiteException::class.java) { repoName(key.reversedArray()) }
    }
}

package eu.kanade.presentation.more.settings

import android.util.Base64
import app.solvitia.StartActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import mihon.core.archive.CbzCrypto
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val stored = Base64.decode(Injekt.get<SecurityPreferences>().cbzPassword().get(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, CbzCrypto.getKey("cbzPw"), IvParameterSpec(stored.copyOf(16)))
        assertEquals("secret", String(cipher.doFinal(stored.copyOfRange(16, stored.size))))

        compose.onNodeWithText("Biometric lock days").performClick()
        compose.onNodeWithText("Monday").performClick()
        compose.onNodeWithText("OK").performClick()
        assertEquals(126, Injekt.get<SecurityPreferences>().preferenceStore.getInt("biometric_days", 127).get())
    }
}

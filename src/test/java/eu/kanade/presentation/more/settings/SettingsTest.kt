package eu.kanade.presentation.more.settings

import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.settings.screen.SettingsMainScreen
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import mihon.core.archive.CbzCrypto
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStub
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun openHub() {
        AndroidKeyStoreStub.install()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { TachiyomiTheme { Navigator(SettingsMainScreen) } }
    }

    @Test
    fun securityStoresTheArchivePasswordEncryptedAndTheBiometricDays() {
        compose.onNodeWithText("Security and privacy").performClick()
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

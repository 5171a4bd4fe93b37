package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import javax.crypto.Cipher
import mihon.core.archive.CbzCrypto

/**
 * classId selects the body: 0 saves a new archive password, and any other value saves the day
 * count for biometrics.
 */
class SettingsSecurityScreenLambda1(
    private val preferences: SecurityPreferences,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (classId) {
            0 -> {
                val s = o as String
                // The flag is cleared before the key work, so it stays false even if encryption
                // later throws.
                state.value = false
                // Replace the stored key and save the password encrypted with the new one
                CbzCrypto.keyStore.deleteEntry("cbzPw")
                CbzCrypto.generateKey("cbzPw")
                val preference = preferences.cbzPassword()
                // Newlines are removed first, so a pasted trailing newline never becomes part of
                // the stored password.
                val s2 = s.replace("\n", "")
                val bytes = s2.toByteArray(Charsets.UTF_8)
                val instance = Cipher.getInstance("AES/CBC/PKCS7Padding")
                instance.init(Cipher.ENCRYPT_MODE, CbzCrypto.getKey("cbzPw"))
                preference.set(CbzCrypto.encrypt(bytes, instance))
            }
            else -> {
                // o must be an Int on this path, or the cast throws.
                val integer = o as Int
                state.value = false
                preferences.preferenceStore.getInt(127, "biometric_days").set(integer)
            }
        }
    }
}

/*
 * Handles a value submitted from the security settings, branching on classId. Both branches first
 * set the shared state flag to false. Id 0 stores the input as a password, encrypted under a
 * freshly generated CbzCrypto key. Any other id stores the value as an Int preference.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import javax.crypto.Cipher
import mihon.core.archive.CbzCrypto

class SettingsSecurityScreenLambda1(
    private val preferences: SecurityPreferences,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val input = value as String
                // The flag is cleared before any keystore work, so it is already false even if key
                // generation or encryption later throws.
                state.value = false
                // Replace the stored key and save the password encrypted with the new one
                CbzCrypto.keyStore.deleteEntry("cbzPw")
                CbzCrypto.generateKey("cbzPw")
                val preference = preferences.cbzPassword()
                // Newlines are stripped before encoding. For example, "ab\ncd" is stored as the
                // encryption of "abcd".
                val password = input.replace("\n", "")
                val bytes = password.toByteArray(Charsets.UTF_8)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                // getKey must run after generateKey above, so the stored ciphertext is tied to the
                // new entry and not the deleted one.
                cipher.init(Cipher.ENCRYPT_MODE, CbzCrypto.getKey("cbzPw"))
                preference.set(CbzCrypto.encrypt(bytes, cipher))
            }
            else -> {
                // value must be an Int on this path, or the cast throws.
                val days = value as Int
                state.value = false
                preferences.preferenceStore.getInt(127, "biometric_days").set(days)
            }
        }
    }
}

/*
 * Creates and loads AES keys in the Android keystore and encrypts or decrypts secrets with them.
 * encrypt takes a cipher the caller has already initialised and writes its IV in front of the
 * cipher text as one Base64 string. decrypt splits that string back into the IV and the cipher
 * text and decrypts with the key under the alias.
 */
package mihon.core.archive

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/** Keys kept in the Android keystore (the archive password's, the database passphrase's) and the encryption of a secret with one. */
object CbzCrypto {

    private const val KEYSTORE = "AndroidKeyStore"

    /**
     * Opened on first use; load(null) opens the Android keystore, which needs no stream or
     * password.
     */
    val keyStore: KeyStore by lazy { KeyStore.getInstance(KEYSTORE).apply { load(null) } }

    /** Makes a new AES key under [alias] for CBC with PKCS#7 padding. */
    fun generateKey(alias: String): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        // The key only serves AES in CBC mode with PKCS#7 padding, which is the transformation
        // decrypt asks for.
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build(),
        )
        return generator.generateKey()
    }

    /**
     * An absent alias gives a null entry, and the cast then throws.
     */
    fun getKey(alias: String): SecretKey = (keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry).secretKey

    /** Encrypts [bytes] with [cipher]; the result is the IV followed by the cipher text, in Base64. */
    fun encrypt(bytes: ByteArray, cipher: Cipher): String =
        Base64.encodeToString(cipher.iv + cipher.doFinal(bytes), Base64.NO_WRAP)

    /** Decrypts what [encrypt] made with the key under [alias]. */
    fun decrypt(encrypted: String, alias: String): ByteArray {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // 16 bytes is the AES block size and therefore the length of the IV that encrypt put
        // first. A 48-byte input, for example, gives a 16-byte IV and 32 bytes of cipher text
        // taken from offset 16.
        cipher.init(Cipher.DECRYPT_MODE, getKey(alias), IvParameterSpec(bytes, 0, 16))
        return cipher.doFinal(bytes, 16, bytes.size - 16)
    }
}

/*
 * Declares the contract for keystore-backed encryption. A caller gets an encrypt or decrypt cipher
 * for a key name and runs encrypt or decrypt with it. The wrapped result is then saved, loaded or
 * cleared in a named preferences file opened with the given mode.
 */
package app.crypto

import android.content.Context
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException

interface SecureStorage {
    fun getEncryptCipher(keyName: String): Cipher

    fun save(cipherTextWrapper: CipherTextWrapper, context: Context, filename: String, mode : Int, prefKey: String)

    fun deleteKey(keyName: String)

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun decrypt(cipherText: ByteArray, cipher: Cipher): String

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    fun encrypt(plaintext: String, cipher: Cipher): CipherTextWrapper

    fun getDecryptCipher(keyName: String, initializationVector: ByteArray): Cipher

    fun clear(context: Context, filename: String, mode: Int)

    fun load(context: Context, filename: String, mode: Int, prefKey: String): CipherTextWrapper?
}

/*
 * Holds a ciphertext together with the IV needed to decrypt it, and is the object serialised to
 * JSON for storage. Equality, hash and string form compare and print the array contents, because a
 * ByteArray on its own compares only by reference.
 */
package app.crypto

//defining a wrapper class for encrypted data:
class CipherTextWrapper(val cipherText: ByteArray, val initializationVector:  ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CipherTextWrapper

        if (!cipherText.contentEquals(other.cipherText)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cipherText.contentHashCode()
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "CipherTextWrapper(cipherText=" + cipherText.contentToString() +
            ", initializationVector=" + initializationVector.contentToString() + ")"
    }

}

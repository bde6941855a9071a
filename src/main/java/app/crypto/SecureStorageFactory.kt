/*
 * Exposes create() to Java as SecureStorageFactory.create(), returning the keystore-backed
 * storage.
 */
@file:JvmName("SecureStorageFactory")

package app.crypto

fun create(): SecureStorage {
    return AndroidSecureStorage()
}

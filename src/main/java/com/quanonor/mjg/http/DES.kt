package com.quanonor.mjg.http

import com.quanonor.mjg.extend.fields.Constants
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * Encrypts the signed request string sent as "data": DES/ECB/PKCS5Padding keyed by the first 8
 * UTF-8 bytes of Constants.APP_CONFIG_DES_KEY, the cipher text as standard Base64 (with padding).
 * The server decrypts with the same mode, padding and key.
 */
object DES {
    fun encode(plain: String): String {
        val key = SecretKeyFactory.getInstance("DES")
            .generateSecret(DESKeySpec(Constants.APP_CONFIG_DES_KEY.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encode(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }
}

package com.quanonor.mjg.http

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks) of bytes as text.
 */
object Base64 {
    fun encode(data: ByteArray): String = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)
}

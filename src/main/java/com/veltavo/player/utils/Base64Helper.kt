/*
 * Decodes Base64 text, given as a String or as UTF-8 bytes, into UTF-8 text, with both paths using
 * okio's decoder.
 */
package com.veltavo.player.utils

import okio.ByteString.Companion.decodeBase64
import java.nio.charset.Charset

object Base64Helper {

    val utf8: Charset
        get() = Charset.forName("UTF-8")

    fun decodeBytes(byteArray: ByteArray): String? {
        val base64DecodedString = String(byteArray, utf8)
        // Gives null when okio rejects the text as Base64.
        return base64DecodedString.decodeBase64()?.string(utf8)
    }

    fun decodeString(encodedString: String): String? {
        return encodedString.decodeBase64()?.string(utf8)
    }
}

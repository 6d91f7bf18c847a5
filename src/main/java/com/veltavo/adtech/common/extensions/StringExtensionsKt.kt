/*
 * Null-tolerant string checks, plus an MD5 hex digest that returns null when the algorithm is
 * unavailable.
 */
package com.veltavo.adtech.common.extensions

import timber.log.Timber

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * A null receiver counts as empty, so this returns false.
 */
fun String?.isNotEmpty(): Boolean =
    !(isNullOrEmpty())

fun String?.nullIfBlank(): String? = if (this.isNullOrBlank()) null else this

fun String.md5(): String? {
    return try {
        val md = MessageDigest.getInstance("MD5")
        // BigInteger drops leading zero digits, so padding restores the full 32-character width of
        // the 16-byte digest.
        BigInteger(1, md.digest(toByteArray()))
            .toString(16)
            .padStart(32, '0')
    } catch (e: NoSuchAlgorithmException) {
        Timber.d("Error with creating message digest: ${e.message}")
        null
    }
}

package com.veltavo.adtech.googlepal.nonce

import kotlinx.serialization.Serializable

/**
 * Example: a 20-character nonce "abcd....wxyz" logs as first four, "...", last four; shorter ones
 * log in full.
 */
@Serializable
@JvmInline
value class GooglePalNonce(
    val nonce: String,
) {
    /**
     * Shortened form of the nonce for logging: nonces of 12 or more characters keep only
     * their first and last four characters.
     */
    fun toMaskedString(): String =
        if (nonce.length >= 12) "${nonce.take(4)}...${nonce.takeLast(4)}" else nonce
}

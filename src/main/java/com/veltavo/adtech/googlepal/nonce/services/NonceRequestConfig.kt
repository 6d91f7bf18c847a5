/*
 * Immutable settings for one nonce request: callers must supply the identity, screen and device
 * fields, while the player and measurement fields fall back to fixed defaults.
 */
package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.common.PlayerDimensions

/**
 * Being a data class, copy() can override single defaults, and equality compares every field.
 */
data class NonceRequestConfig(
    val ppid: String,
    val sessionId: String,
    val screenDimensions: PlayerDimensions,
    val isAndroidTv: Boolean,
    val isIconSupported: Boolean,
    val descriptionUrl: String = "streaming.example",
    val omidPartnerName: String = "StreamCo2",
    val omidPartnerVersion: String = "2.11.0",
    val omidVersion: String = "1.3.23",
    val playerType: String = "Exoplayer",
    val playerVersion: String = "5.19.0",
    val supportedApiFrameworks: Set<Int> = setOf(7),
    val willAdAutoPlay: Boolean = true,
    val willAdPlayMuted: Boolean = false,
)

package com.veltavo.tve.model

import com.veltavo.player.castsender.CastConfig

/**
 * Only host, restrictedToken and realm are required; platform, sender and type default to ANDROID,
 * android and VIDEO.
 */
data class CastConfigMetadata(
    val host: String,
    val restrictedToken: String,
    val realm: String,
    val siteLookupKey: String? = null,
    val hth: String? = null,
    val bid: String? = null,
    val appName: String? = null,
    val clientPlatform: String = "ANDROID",
    val sender: String = "android",
    val type: String = "VIDEO"
) : CastConfig

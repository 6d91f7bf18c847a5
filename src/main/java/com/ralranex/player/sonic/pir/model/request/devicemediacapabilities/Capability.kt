package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * Capability stores the protocols supported by the device
 */
data class Capability(
    val protocols: Protocols2? = null
)

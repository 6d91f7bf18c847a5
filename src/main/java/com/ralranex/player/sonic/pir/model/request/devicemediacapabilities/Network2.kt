/*
 * Pairs an optional Capability with a nullable last known status string; toString prints them
 * under the Network label.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class Network2(
    val capabilities: Capability? = null,
    val lastKnownStatus: String? = null
) {
    override fun toString(): String = "Network(capabilities=$capabilities, lastKnownStatus=$lastKnownStatus)"
}

/*
 * Wraps one optional Http value, null by default; toString labels it Protocols.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class Protocols2(
    val http: Http? = null
) {
    override fun toString(): String = "Protocols(http=$http)"
}

/*
 * Describes one supported audio codec and its profile names, both null by default.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class AudioDecoder(
    val codec: String? = null,
    val profiles: List<String>? = null
)

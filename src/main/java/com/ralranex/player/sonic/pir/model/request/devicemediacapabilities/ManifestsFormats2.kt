/*
 * Carries untyped, nullable dash and hls values; toString prints them under the ManifestsFormats
 * label.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class ManifestsFormats2(
    val dash: Any? = null,
    val hls: Any? = null
) {
    override fun toString(): String = "ManifestsFormats(dash=$dash, hls=$hls)"
}

/*
 * Describes one decoder entry with codec, profiles, maxLevel and LeveLConstraints, each nullable
 * and defaulting to null.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class VideoDecoder2(
    val codec: String? = null,
    val profiles: List<String>? = null,
    val maxLevel: String? = null,
    val levelConstraints: LeveLConstraints? = null
) {
    /**
     * Prints the VideoDecoder label, without the suffix, followed by all four fields.
     */
    override fun toString(): String =
        "VideoDecoder(codec=$codec, profiles=$profiles, maxLevel=$maxLevel, levelConstraints=$levelConstraints)"
}

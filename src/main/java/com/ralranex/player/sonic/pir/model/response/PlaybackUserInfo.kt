/*
 * Holds three nullable string lists: packages, products and features.
 */
package com.ralranex.player.sonic.pir.model.response

data class PlaybackUserInfo(
    val packages: List<String>? = null,
    val products: List<String>? = null,
    val features: List<String>? = null,
)

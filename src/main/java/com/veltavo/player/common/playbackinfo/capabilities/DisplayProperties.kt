/*
 * Holds screen and player view sizes as integers, with an HDR capability list that may be null.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class DisplayProperties(
    val screenHeight: Int,
    val screenWidth: Int,
    val playerViewHeight: Int,
    val playerViewWidth: Int,
    val hdrCapabilities: List<Int>?
)

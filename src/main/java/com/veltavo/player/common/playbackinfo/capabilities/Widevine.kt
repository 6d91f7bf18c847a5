/*
 * Pairs a WidevineLevel with a version string that only this class can read.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Widevine(
    val level: WidevineLevel,
    private val version: String
)

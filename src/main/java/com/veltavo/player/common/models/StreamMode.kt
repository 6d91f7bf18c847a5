/*
 * Defines the playback session kinds as singleton objects that work with both
 * kotlinx.serialization and java.io.Serializable.
 */
package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

@Serializable
sealed class StreamMode : java.io.Serializable {
    @Serializable
    object StartOverLive : StreamMode()

    @Serializable
    object StartOverOnNow : StreamMode()

    @Serializable
    object Channel : StreamMode()

    /** Asset is an ondemand playback session. */
    @Serializable
    object Vod : StreamMode()

    /**
     * Only Vod is non-live. Because this when is exhaustive over the sealed class, adding a
     * subtype fails compilation until it is listed here.
     */
    val isLiveContent: Boolean
        get() = when (this) {
            is StartOverLive, is StartOverOnNow, is Channel -> true
            is Vod -> false
        }

    override fun toString(): String {
        return when (this) {
            is StartOverLive -> "StartOverLive"
            is StartOverOnNow -> "StartOverOnNow"
            is Channel -> "Channel"
            is Vod -> "Vod"
        }
    }
}

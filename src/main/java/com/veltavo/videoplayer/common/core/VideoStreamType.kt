package com.veltavo.videoplayer.common.core

/** The kind of stream the manifest metadata describes. */
sealed class VideoStreamType {
    /** Every type but VOD plays a live stream. */
    val isLive: Boolean
        get() = this !is Vod

    object Vod : VideoStreamType()
    object SimulcastLive : VideoStreamType()
    object StartOverLive : VideoStreamType()
    object StartOverOnNow : VideoStreamType()
}

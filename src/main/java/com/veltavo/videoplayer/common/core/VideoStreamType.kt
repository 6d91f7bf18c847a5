package com.veltavo.videoplayer.common.core

/** The kind of stream the manifest metadata describes. */
sealed class VideoStreamType {
    object Vod : VideoStreamType()
    object SimulcastLive : VideoStreamType()
    object StartOverLive : VideoStreamType()
    object StartOverOnNow : VideoStreamType()
}

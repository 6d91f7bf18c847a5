package com.veltavo.sonicclient.model

/**
 * The response of a channel playback-info request.
 */
class SChannelPlaybackResponseV3(val playback: SChannelPlaybackV3? = null)

package com.veltavo.sonicclient.model

/**
 * The response of a video playback-info request.
 */
class SVideoPlaybackResponseV3(val playback: SVideoPlaybackV3? = null)

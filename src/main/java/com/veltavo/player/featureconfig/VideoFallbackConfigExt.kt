package com.veltavo.player.featureconfig

/** Whether the video codec fallback is switched on by the feature config. */
fun VideoFallbackConfig.isEnabled(): Boolean = isVideoCodecFallbackEnabled

package com.veltavo.player.exoplayer

/** Call form of [FilteringMediaCodecSelector.isVideoFilterEnabled]'s setter. */
fun FilteringMediaCodecSelector.setVideoFilterEnabled(enabled: Boolean) {
    isVideoFilterEnabled = enabled
}

/** Call form of [FilteringMediaCodecSelector.isAudioFilterEnabled]'s setter. */
fun FilteringMediaCodecSelector.setAudioFilterEnabled(enabled: Boolean) {
    isAudioFilterEnabled = enabled
}

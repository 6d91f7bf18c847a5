/*
 * Groups audio renderer changes (codec and bitrate) under one sealed parent, so subscribers can
 * match them exhaustively.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.core.AudioCodec

sealed class AudioRendererEvent : PlaybackEvent() {

    data class AudioCodecChangeEvent(val audioCodec: String, val mappedAudioCodec: AudioCodec) : AudioRendererEvent()
    data class AudioBitrateChangeEvent(val audioBitrate: Int) : AudioRendererEvent()
}

package com.veltavo.player.errors

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

/** The codec that failed, as the decoder exception carries it. */
val DecoderFailureException.decoderInfo: MediaCodecInfo?
    get() = codecInfo

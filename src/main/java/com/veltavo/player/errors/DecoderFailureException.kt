package com.veltavo.player.errors

import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

/** Decoder exception that reports the wrapped throwable as its cause. */
class DecoderFailureException(
    override val cause: Throwable,
    codecInfo: MediaCodecInfo?
) : MediaCodecDecoderException(cause, codecInfo)

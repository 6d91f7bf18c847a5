package com.veltavo.player.errors

import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException as v
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as w

/** Decoder exception that reports the wrapped throwable as its cause. */
class DecoderFailureException(
    override val cause: Throwable,
    decoderInitializationException: w?
) : v(cause, decoderInitializationException)

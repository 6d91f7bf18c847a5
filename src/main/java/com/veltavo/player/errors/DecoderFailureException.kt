package com.veltavo.player.errors

import androidx.media3.exoplayer.mediacodec.v
import androidx.media3.exoplayer.mediacodec.w

/** Decoder exception that reports the wrapped throwable as its cause. */
class DecoderFailureException(
    override val cause: Throwable,
    decoderInitializationException: w?
) : v(cause, decoderInitializationException)

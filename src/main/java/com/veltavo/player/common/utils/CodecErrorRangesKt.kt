/*
 * Treats an integer error code as a codec error when it falls in 10000 through 11000 inclusive.
 */
package com.veltavo.player.common.utils

internal const val CODEC_ERROR_RANGE_START: Int = 10000
internal const val MEDIA_CODEC_ERROR_START_RANGE: Int = 21000
internal const val CODEC_ERROR_RANGE_STOP: Int = 11001

internal fun isCodecError(exoPlayerErrorCode: Int) = exoPlayerErrorCode in
    (CODEC_ERROR_RANGE_START until CODEC_ERROR_RANGE_STOP)

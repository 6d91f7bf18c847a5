/*
 * Maps reason strings reported by the MediaCodec class to integer codes that count upward from
 * MEDIA_CODEC_ERROR_START_RANGE.
 */
package com.veltavo.player.common.utils

/**
 * These error codes are returned from the MediaCodec class.
 */
object MediaCodecErrors {
    /**
     * Holds seven entries with consecutive codes 21000 through 21006. List order matches code
     * order, so the entry at index i carries code 21000 + i.
     */
    val errors: List<MediaCodecError> = listOf(
        MediaCodecError(
            errorReason = "Error 0xffffffff",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE
        ),
        MediaCodecError(
            errorReason = "start failed",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 1
        ),
        MediaCodecError(
            errorReason = "Error 0x80000000",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 2
        ),
        MediaCodecError(
            errorReason = "Error 0xffffffe0",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 3
        ),
        MediaCodecError(
            errorReason = "Error 0xffffec77",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 4
        ),
        MediaCodecError(
            errorReason = "Error 0x1",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 5
        ),
        MediaCodecError(
            errorReason = "Failed to initialize",
            errorCode = MEDIA_CODEC_ERROR_START_RANGE + 6
        )
    )

    /**
     * Pairs one reason text with its code. As a data class, its equality and hashing compare both
     * fields.
     */
    data class MediaCodecError(
        val errorReason: String,
        val errorCode: Int
    )
}

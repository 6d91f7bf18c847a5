/*
 * Holds a fixed table that maps MediaCodec failure reason strings to codes 21000 through 21006,
 * each pair wrapped in a MediaCodecError compared by value.
 */
package com.veltavo.videoplayer.common.utils

/**
 * Known MediaCodec failure reasons and the error codes assigned to them.
 */
object MediaCodecErrors {
    /**
     * Equality and hashing use both reason and code, so two instances with the same pair match in
     * lists and sets.
     */
    class MediaCodecError(private val errorReason: String, private val errorCode: Int) {
        fun getErrorCode() = errorCode
        fun getErrorReason() = errorReason
        override fun toString() = "MediaCodecError(errorReason=$errorReason, errorCode=$errorCode)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaCodecError) return false

            if (errorReason != other.errorReason) return false
            if (errorCode != other.errorCode) return false

            return true
        }

        override fun hashCode(): Int {
            // Usual 31-multiplier combination: the reason's hash times 31, plus the code.
            var result = errorReason.hashCode()
            result = 31 * result + errorCode
            return result
        }
    }

    /**
     * Codes rise by one in list order, one entry per reason string.
     */
    val errors = listOf(

        MediaCodecError("Error 0xffffffff", 21000),
        MediaCodecError("start failed", 21001),
        MediaCodecError("Error 0x80000000", 21002),
        MediaCodecError("Error 0xffffffe0", 21003),
        MediaCodecError("Error 0xffffec77", 21004),
        MediaCodecError("Error 0x1", 21005),
        MediaCodecError("Failed to initialize", 21006)
    )

}

package com.veltavo.errors

import com.veltavo.videoplayer.common.providers.ProviderResult
import com.veltavo.videoplayer.common.utils.PlayerErrorCode

/**
 * The player error code of a failed content resolution: an HTTP status is reported as a network
 * error with that code, anything else as a miscellaneous error.
 */
fun providerErrorMapper(error: ProviderResult.Error): PlayerErrorCode =
    error.status?.let { PlayerErrorCode.NetworkError.NetworkErrorWithCode(it) }
        ?: PlayerErrorCode.MiscError.MiscError90000

package com.veltavo.errors.recovery

import com.veltavo.videoplayer.common.utils.PlayerErrorCode

/**
 * The error report published once a recovery has settled (see [PlaybackErrorRecovery.buildRecoveryState]).
 */
internal data class RecoveryState(
    val playerErrorType: PlayerErrorCode,
    val exception: Exception,
    val message: String?,
    val shouldBeReported: Boolean,
    val isHandled: Boolean
)

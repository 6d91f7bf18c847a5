package com.veltavo.errors.recovery

/**
 * What a recovery attempt asks of the player: whether the DRM session may be reset, and whether the
 * original error must be rethrown because no retry is left.
 */
internal data class RecoveryResult(
    val canResetDrmSession: Boolean = false,
    val shouldRethrowException: Boolean = false
)

package com.veltavo.player.errors.recovery

import com.veltavo.player.common.utils.PlayerError

/**
 * A report generated to indicate the outcome of a player recovery process.
 *
 * This data class is utilized to encapsulate details about a recovery process and
 * its outcome. It provides information about the exception that killed the player
 * before the recovery attempt, the type of error encountered, and whether the error
 * should be reported and handled.
 *
 * @property exception The [RecoveryException] representing the error encountered
 * before the recovery process.
 * @property errorType The [PlayerError] indicating the categorized type of the error
 * that occurred. It defaults to [PlayerError.CodecError.CodecSecureFailure].
 * @property shouldBeReported A flag indicating whether the error should be reported for
 * analysis purposes.
 * @property isHandled A flag indicating if the error has been addressed during the recovery
 * attempt. It defaults to `true`, implying the typical use case.
 */
data class SuccessfulRecoveryReport(
    val exception: RecoveryException,
    val errorType: PlayerError = PlayerError.CodecError.CodecSecureFailure,
    val shouldBeReported: Boolean = true,
    val isHandled: Boolean = true
)

package com.veltavo.player.errors.recovery

import com.veltavo.player.errors.PlayerException

/**
 * Represents an exception that indicates something went wrong during a recovery process
 * within the player systems.
 *
 * @property message A human-readable message describing the error that occurred.
 * @property cause The underlying cause of the error, represented as a nullable Throwable.
 * If no cause exists, this property should be set to null.
 */
open class RecoveryException(
    message: String,
    cause: Throwable?
): PlayerException(message, cause)

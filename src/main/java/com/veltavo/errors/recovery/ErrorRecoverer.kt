/*
 * Turns a playback error into a RecoveryResult and frees its resources on release.
 */
package com.veltavo.errors.recovery

internal interface ErrorRecoverer {
    fun recover(cause: Throwable): RecoveryResult

    fun release()
}

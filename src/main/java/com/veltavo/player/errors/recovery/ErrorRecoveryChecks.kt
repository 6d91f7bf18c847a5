package com.veltavo.player.errors.recovery

/**
 * A null evaluation counts as having no recovery.
 */
fun ErrorRecoveryHandler.ErrorRecoveryEvaluation?.hasRecovery(): Boolean {
    return this?.errorRecovery != null
}
